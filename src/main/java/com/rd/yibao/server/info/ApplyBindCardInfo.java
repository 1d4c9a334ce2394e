/*
 * Holds applyNo, the one field of a bind-card application reply; read-only.
 */
package com.rd.yibao.server.info;

public class ApplyBindCardInfo {
	private String applyNo;

	public String getApplyNo() {
		return applyNo;
	}
}

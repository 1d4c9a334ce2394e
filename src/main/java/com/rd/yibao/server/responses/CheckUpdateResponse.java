/*
 * Adds a CheckUpdateResult to BaseResponse's success and error fields.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.CheckUpdateResult;

public class CheckUpdateResponse extends BaseResponse {
	private CheckUpdateResult result;

	public CheckUpdateResult getResult() {
		return result;
	}
}

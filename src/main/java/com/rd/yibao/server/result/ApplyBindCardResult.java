/*
 * Pairs a success flag with an ApplyBindCardInfo payload; it has getters and no setters.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.ApplyBindCardInfo;

public class ApplyBindCardResult {
	private boolean success;
	private ApplyBindCardInfo data;

	public boolean isSuccess() {
		return success;
	}

	public ApplyBindCardInfo getData() {
		return data;
	}
}

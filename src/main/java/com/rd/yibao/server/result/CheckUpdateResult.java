/*
 * Pairs a success flag with a CheckUpdateInfo payload; CheckUpdateResponse wraps this result.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.CheckUpdateInfo;

public class CheckUpdateResult {
	private boolean success;
	private CheckUpdateInfo data;

	public boolean isSuccess() {
		return success;
	}

	public CheckUpdateInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with a FeeInfo data payload.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.FeeInfo;

public class FeeResult {
	private boolean success;
	private FeeInfo data;

	public boolean isSuccess() {
		return success;
	}

	public FeeInfo getData() {
		return data;
	}
}

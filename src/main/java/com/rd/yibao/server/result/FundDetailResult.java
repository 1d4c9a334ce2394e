/*
 * Pairs a success flag with a FundDetailInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.FundDetailInfo;

public class FundDetailResult {
	private boolean success;
	private FundDetailInfo data;

	public boolean isSuccess() {
		return success;
	}

	public FundDetailInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with a FundHoldDetailInfo payload; it has getters and no setters.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.FundHoldDetailInfo;

public class FundHoldDetailResult {
	private boolean success;
	private FundHoldDetailInfo data;

	public boolean isSuccess() {
		return success;
	}

	public FundHoldDetailInfo getData() {
		return data;
	}
}

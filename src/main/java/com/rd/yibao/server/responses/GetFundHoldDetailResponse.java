/*
 * Adds a FundHoldDetailResult to BaseResponse; the field is private and starts null until
 * setResult assigns it.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.FundHoldDetailResult;

public class GetFundHoldDetailResponse extends BaseResponse {
	private FundHoldDetailResult result;

	public FundHoldDetailResult getResult() {
		return result;
	}

	public void setResult(FundHoldDetailResult result) {
		this.result = result;
	}

}

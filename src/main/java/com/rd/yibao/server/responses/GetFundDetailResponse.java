/*
 * Holds a FundDetailResult on top of BaseResponse; getResult returns the reference last given to
 * setResult.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.FundDetailResult;

public class GetFundDetailResponse extends BaseResponse {
	private FundDetailResult result;

	public FundDetailResult getResult() {
		return result;
	}

	public void setResult(FundDetailResult result) {
		this.result = result;
	}

}

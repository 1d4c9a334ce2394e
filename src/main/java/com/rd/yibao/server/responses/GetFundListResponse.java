/*
 * Wraps a FundListResult on BaseResponse, which getResult returns exactly as setResult stored it.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.FundListResult;

public class GetFundListResponse extends BaseResponse {
	private FundListResult result;

	public FundListResult getResult() {
		return result;
	}

	public void setResult(FundListResult result) {
		this.result = result;
	}

}

/*
 * Wraps a RegardPortfolioListResult on BaseResponse; getResult returns null until setResult has
 * assigned a value.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.RegardPortfolioListResult;

public class GetRegardPortfolioListResponse extends BaseResponse {
	private RegardPortfolioListResult result;

	public RegardPortfolioListResult getResult() {
		return result;
	}

	public void setResult(RegardPortfolioListResult result) {
		this.result = result;
	}

}

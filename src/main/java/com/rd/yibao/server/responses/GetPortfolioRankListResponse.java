/*
 * Pairs BaseResponse with a PortfolioRankListResult; getResult returns the last value set, or null
 * before any.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.PortfolioRankListResult;

public class GetPortfolioRankListResponse extends BaseResponse {
	private PortfolioRankListResult result;

	public PortfolioRankListResult getResult() {
		return result;
	}

	public void setResult(PortfolioRankListResult result) {
		this.result = result;
	}

}

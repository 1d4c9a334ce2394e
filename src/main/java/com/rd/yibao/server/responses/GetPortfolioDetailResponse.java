/*
 * Holds a PortfolioDetailResult on top of BaseResponse; getResult yields whatever setResult last
 * stored, or else null.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.PortfolioDetailResult;

public class GetPortfolioDetailResponse extends BaseResponse {
	private PortfolioDetailResult result;

	public PortfolioDetailResult getResult() {
		return result;
	}

	public void setResult(PortfolioDetailResult result) {
		this.result = result;
	}

}

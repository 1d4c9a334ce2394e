/*
 * Adds a PortfolioHistoryResult to BaseResponse, kept in a private field reached only through its
 * accessors.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.PortfolioHistoryResult;

public class GetPortfolioHistoryResponse extends BaseResponse {
	private PortfolioHistoryResult result;

	public PortfolioHistoryResult getResult() {
		return result;
	}

	public void setResult(PortfolioHistoryResult result) {
		this.result = result;
	}

}

/*
 * Wraps a PortfolioListResult on BaseResponse; the field starts null and changes only through
 * setResult.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.PortfolioListResult;

public class GetPortfolioListResponse extends BaseResponse {
	private PortfolioListResult result;

	public PortfolioListResult getResult() {
		return result;
	}

	public void setResult(PortfolioListResult result) {
		this.result = result;
	}

}

/*
 * Adds a MyPortfolioListResult to BaseResponse; the private field stays null until setResult
 * assigns a value.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.MyPortfolioListResult;

public class GetMyPortfolioListResponse extends BaseResponse {
	private MyPortfolioListResult result;

	public MyPortfolioListResult getResult() {
		return result;
	}

	public void setResult(MyPortfolioListResult result) {
		this.result = result;
	}

}

/*
 * Pairs BaseResponse with a FeeResult, which stays null until setResult stores it.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.FeeResult;

public class GetFeeResponse extends BaseResponse {
	private FeeResult result;

	public FeeResult getResult() {
		return result;
	}

	public void setResult(FeeResult result) {
		this.result = result;
	}

}

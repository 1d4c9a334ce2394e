/*
 * Pairs BaseResponse with a CheckMobileResult, which getResult returns unchanged; it is null until
 * setResult is called.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.CheckMobileResult;

public class CheckMobileResponse extends BaseResponse {
	private CheckMobileResult result;

	public CheckMobileResult getResult() {
		return result;
	}

	public void setResult(CheckMobileResult result) {
		this.result = result;
	}

}

/*
 * Wraps an ApplyBindCardResult on top of BaseResponse; the result field stays null until setResult
 * assigns it.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.ApplyBindCardResult;

public class ApplyBindCardResponse extends BaseResponse {
	private ApplyBindCardResult result;

	public ApplyBindCardResult getResult() {
		return result;
	}

	public void setResult(ApplyBindCardResult result) {
		this.result = result;
	}

}

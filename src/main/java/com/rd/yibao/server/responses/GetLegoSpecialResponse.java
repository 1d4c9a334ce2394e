/*
 * Wraps a LegoSpecialResult on BaseResponse; getResult returns the stored reference unchanged, or
 * null.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.LegoSpecialResult;

public class GetLegoSpecialResponse extends BaseResponse {
	private LegoSpecialResult result;

	public LegoSpecialResult getResult() {
		return result;
	}

	public void setResult(LegoSpecialResult result) {
		this.result = result;
	}

}

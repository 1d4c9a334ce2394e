/*
 * Pairs BaseResponse with a RegularListResult, which stays null until setResult is called.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.RegularListResult;

public class GetRegularListResponse extends BaseResponse {
	private RegularListResult result;

	public RegularListResult getResult() {
		return result;
	}

	public void setResult(RegularListResult result) {
		this.result = result;
	}

}

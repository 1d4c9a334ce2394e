/*
 * Adds a HoldListResult to BaseResponse; getResult returns null before setResult is ever called.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.HoldListResult;

public class GetHoldListResponse extends BaseResponse {
	private HoldListResult result;

	public HoldListResult getResult() {
		return result;
	}

	public void setResult(HoldListResult result) {
		this.result = result;
	}

}

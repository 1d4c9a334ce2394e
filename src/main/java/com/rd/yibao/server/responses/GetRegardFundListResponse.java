/*
 * Adds a RegardFundListResult to BaseResponse; the private field is read and written only through
 * its accessors.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.RegardFundListResult;

public class GetRegardFundListResponse extends BaseResponse {
	private RegardFundListResult result;

	public RegardFundListResult getResult() {
		return result;
	}

	public void setResult(RegardFundListResult result) {
		this.result = result;
	}

}

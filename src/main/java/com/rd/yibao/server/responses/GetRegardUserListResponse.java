/*
 * Holds a RegardUserListResult on top of BaseResponse, which getResult returns exactly as stored.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.RegardUserListResult;

public class GetRegardUserListResponse extends BaseResponse {
	private RegardUserListResult result;

	public RegardUserListResult getResult() {
		return result;
	}

	public void setResult(RegardUserListResult result) {
		this.result = result;
	}

}

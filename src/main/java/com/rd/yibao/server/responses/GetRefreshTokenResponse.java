/*
 * Pairs BaseResponse with an AuthResult, which is null until setResult stores one and is then
 * returned unchanged.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.AuthResult;

public class GetRefreshTokenResponse extends BaseResponse {
	private AuthResult result;

	public AuthResult getResult() {
		return result;
	}

	public void setResult(AuthResult result) {
		this.result = result;
	}
	
}

/*
 * Adds a LoginResult result to BaseResponse's success and error fields.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.LoginResult;

public class LoginResponse extends BaseResponse {
	private LoginResult result;

	public LoginResult getResult() {
		return result;
	}
}

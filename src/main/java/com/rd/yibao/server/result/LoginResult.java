/*
 * Pairs a success flag with LoginInfo data; LoginResponse carries this as its result.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.LoginInfo;

public class LoginResult {
	private boolean success;
	private LoginInfo data;

	public boolean isSuccess() {
		return success;
	}

	public LoginInfo getData() {
		return data;
	}
}

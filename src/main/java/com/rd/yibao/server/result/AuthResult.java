/*
 * Pairs a success flag with an AuthInfo data payload; it has getters only.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.AuthInfo;

public class AuthResult {
	private boolean success;
	private AuthInfo data;

	public boolean isSuccess() {
		return success;
	}

	public AuthInfo getData() {
		return data;
	}
}

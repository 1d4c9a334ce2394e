/*
 * Pairs a success flag with UserInfo data; GetUserResponse wraps this result.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.UserInfo;

public class UserResult {
	private boolean success;
	private UserInfo data;

	public boolean isSuccess() {
		return success;
	}

	public UserInfo getData() {
		return data;
	}
}

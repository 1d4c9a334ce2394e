/*
 * Pairs a success flag with UserCardInfo data; GetUserCardResponse wraps this result.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.UserCardInfo;

public class UserCardResult {
	private boolean success;
	private UserCardInfo data;

	public boolean isSuccess() {
		return success;
	}

	public UserCardInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with UserRankListInfo data; GetUserRankListResponse wraps this result.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.UserRankListInfo;

public class UserRankListResult {
	private boolean success;
	private UserRankListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public UserRankListInfo getData() {
		return data;
	}
}

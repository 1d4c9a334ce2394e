/*
 * Adds a UserRankListResult result to the inherited success and error fields.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.UserRankListResult;

public class GetUserRankListResponse extends BaseResponse {
	private UserRankListResult result;

	public UserRankListResult getResult() {
		return result;
	}
}

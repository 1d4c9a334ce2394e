/*
 * Adds a UserCardResult result to BaseResponse's success and error fields.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.UserCardResult;

public class GetUserCardResponse extends BaseResponse {
	private UserCardResult result;

	public UserCardResult getResult() {
		return result;
	}
}

/*
 * Adds a UserResult result to BaseResponse's success and error fields.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.UserResult;

public class GetUserResponse extends BaseResponse {
	private UserResult result;

	public UserResult getResult() {
		return result;
	}
}

/*
 * Reply fields are private and have only getters. A fresh instance reads success false with a null
 * errcode and errmsg; RevokeActivity reads all three.
 */
package com.rd.yibao.server.responses;

/**
 * Envelope of every reply: success, and on failure an ErrorCode errcode with the errmsg shown to the user.
 * Each subclass adds its own result.
 */
public class BaseResponse {
	private boolean success;
	private String errcode;
	private String errmsg;

	public boolean isSuccess() {
		return success;
	}

	public String getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}
}

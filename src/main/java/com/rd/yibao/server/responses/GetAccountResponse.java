/*
 * Wraps an AccountResult on BaseResponse; it is null until setResult assigns it and is returned as
 * the same reference.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.AccountResult;

public class GetAccountResponse extends BaseResponse {
	private AccountResult result;

	public AccountResult getResult() {
		return result;
	}

	public void setResult(AccountResult result) {
		this.result = result;
	}

}

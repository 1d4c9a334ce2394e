/*
 * Pairs a success flag with an AccountInfo data payload; it has getters only.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.AccountInfo;

public class AccountResult {
	private boolean success;
	private AccountInfo data;

	public boolean isSuccess() {
		return success;
	}

	public AccountInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with a RegardUserListInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.RegardUserListInfo;

public class RegardUserListResult {
	private boolean success;
	private RegardUserListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public RegardUserListInfo getData() {
		return data;
	}
}

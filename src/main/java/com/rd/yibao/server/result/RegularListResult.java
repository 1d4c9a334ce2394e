/*
 * Pairs a success flag with a RegularListInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.RegularListInfo;

public class RegularListResult {
	private boolean success;
	private RegularListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public RegularListInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with a RegardFundListInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.RegardFundListInfo;

public class RegardFundListResult {
	private boolean success;
	private RegardFundListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public RegardFundListInfo getData() {
		return data;
	}
}

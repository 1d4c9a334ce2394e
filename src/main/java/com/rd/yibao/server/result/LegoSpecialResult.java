/*
 * Pairs a success flag with a LegoSpecialInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.LegoSpecialInfo;

public class LegoSpecialResult {
	private boolean success;
	private LegoSpecialInfo data;

	public boolean isSuccess() {
		return success;
	}

	public LegoSpecialInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with a LegoListInfo data payload; it has getters only.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.LegoListInfo;

public class LegoListResult {
	private boolean success;
	private LegoListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public LegoListInfo getData() {
		return data;
	}
}

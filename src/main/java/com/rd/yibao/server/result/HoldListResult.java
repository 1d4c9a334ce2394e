/*
 * Pairs a success flag with a HoldListInfo data payload; it has getters only.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.HoldListInfo;

public class HoldListResult {
	private boolean success;
	private HoldListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public HoldListInfo getData() {
		return data;
	}
}

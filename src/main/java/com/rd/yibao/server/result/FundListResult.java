/*
 * Pairs a success flag with a FundListInfo data payload; it has getters only.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.FundListInfo;

public class FundListResult {
	private boolean success;
	private FundListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public FundListInfo getData() {
		return data;
	}
}

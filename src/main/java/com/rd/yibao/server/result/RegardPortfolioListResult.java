/*
 * Pairs a success flag with a RegardPortfolioListInfo payload; it has getters and no setters.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.RegardPortfolioListInfo;

public class RegardPortfolioListResult {
	private boolean success;
	private RegardPortfolioListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public RegardPortfolioListInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with a PortfolioRankListInfo payload; it has getters and no setters.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.PortfolioRankListInfo;

public class PortfolioRankListResult {
	private boolean success;
	private PortfolioRankListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public PortfolioRankListInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with a PortfolioHistoryInfo payload; it has getters and no setters.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.PortfolioHistoryInfo;

public class PortfolioHistoryResult {
	private boolean success;
	private PortfolioHistoryInfo data;

	public boolean isSuccess() {
		return success;
	}

	public PortfolioHistoryInfo getData() {
		return data;
	}
}

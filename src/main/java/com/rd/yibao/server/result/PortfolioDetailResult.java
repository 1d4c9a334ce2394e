/*
 * Pairs a success flag with a PortfolioDetailInfo payload; it has getters and no setters.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.PortfolioDetailInfo;

public class PortfolioDetailResult {
	private boolean success;
	private PortfolioDetailInfo data;

	public boolean isSuccess() {
		return success;
	}

	public PortfolioDetailInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with a PortfolioListInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.PortfolioListInfo;

public class PortfolioListResult {
	private boolean success;
	private PortfolioListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public PortfolioListInfo getData() {
		return data;
	}
}

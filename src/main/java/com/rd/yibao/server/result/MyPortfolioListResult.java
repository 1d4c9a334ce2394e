/*
 * Pairs a success flag with a MyPortfolioListInfo payload; it has getters and no setters.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.MyPortfolioListInfo;

public class MyPortfolioListResult {
	private boolean success;
	private MyPortfolioListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public MyPortfolioListInfo getData() {
		return data;
	}
}

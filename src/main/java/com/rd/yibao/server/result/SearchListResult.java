/*
 * Pairs a success flag with a SearchListInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.SearchListInfo;

public class SearchListResult {
	private boolean success;
	private SearchListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public SearchListInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with a HistoryListInfo payload; data stays null when absent.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.HistoryListInfo;

public class HistoryListResult {
	private boolean success;
	private HistoryListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public HistoryListInfo getData() {
		return data;
	}
}

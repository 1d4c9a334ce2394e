/*
 * One page of HistoryInfo rows with the PageInfo that places it in the full list.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class HistoryListInfo {
	private List<HistoryInfo> historyList;
	private PageInfo pager;

	public List<HistoryInfo> getHistoryList() {
		return historyList;
	}

	public PageInfo getPager() {
		return pager;
	}
}

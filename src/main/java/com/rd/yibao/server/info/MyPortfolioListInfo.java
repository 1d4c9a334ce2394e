/*
 * Pairs PageInfo paging data with a list of SimplePortfolioInfo entries held as schemeList; the
 * list is kept by reference and reads null until set.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class MyPortfolioListInfo {
	private PageInfo pager;
	private List<SimplePortfolioInfo> schemeList;

	public PageInfo getPager() {
		return pager;
	}

	public void setPager(PageInfo pager) {
		this.pager = pager;
	}

	public List<SimplePortfolioInfo> getSchemeList() {
		return schemeList;
	}

	public void setSchemeList(List<SimplePortfolioInfo> schemeList) {
		this.schemeList = schemeList;
	}

}

/*
 * Pairs one page of LegoInfo blocks with PageInfo paging data, both stored by reference; an unset
 * list reads null, not empty.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class LegoListInfo {
	private PageInfo pager;
	private List<LegoInfo> legoList;

	public PageInfo getPager() {
		return pager;
	}

	public void setPager(PageInfo pager) {
		this.pager = pager;
	}

	public List<LegoInfo> getLegoList() {
		return legoList;
	}

	public void setLegoList(List<LegoInfo> legoList) {
		this.legoList = legoList;
	}
}

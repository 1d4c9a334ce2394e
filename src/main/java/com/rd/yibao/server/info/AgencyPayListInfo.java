/*
 * Wraps a list of AgencyPayInfo entries. The setter keeps the caller's list object, so later
 * changes to that list show through getList.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class AgencyPayListInfo {
	
	private List<AgencyPayInfo> list;

	public List<AgencyPayInfo> getList() {
		return list;
	}

	public void setList(List<AgencyPayInfo> list) {
		this.list = list;
	}
	
	
}

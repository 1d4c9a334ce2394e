/*
 * Wraps the possessList of HoldInfo entries. The setter keeps the caller's list and the getter
 * returns it directly.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class HoldListInfo {

	private List<HoldInfo> possessList;
	public List<HoldInfo> getPossessList() {
		return possessList;
	}

	public void setPossessList(List<HoldInfo> possessList) {
		this.possessList = possessList;
	}

}

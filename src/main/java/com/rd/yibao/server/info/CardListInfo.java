/*
 * Container for a card-list reply: one list of CardInfo, read-only.
 */
package com.rd.yibao.server.info;

import java.util.List;

public class CardListInfo {
	private List<CardInfo> list;

	public List<CardInfo> getList() {
		return list;
	}
}

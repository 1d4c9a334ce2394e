/*
 * Pairs a success flag with a CardListInfo data payload; it has getters only.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.CardListInfo;

public class CardResult {
	private boolean success;
	private CardListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public CardListInfo getData() {
		return data;
	}
}

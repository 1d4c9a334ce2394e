/*
 * Pairs a success flag with TradeRecordListInfo data; GetTradeRecordListResponse wraps this
 * result.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.TradeRecordListInfo;

public class TradeRecordListResult {
	private boolean success;
	private TradeRecordListInfo data;

	public boolean isSuccess() {
		return success;
	}

	public TradeRecordListInfo getData() {
		return data;
	}
}

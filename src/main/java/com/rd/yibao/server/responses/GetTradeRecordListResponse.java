/*
 * Adds a TradeRecordListResult result to the inherited success and error fields.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.TradeRecordListResult;

public class GetTradeRecordListResponse extends BaseResponse {
	private TradeRecordListResult result;

	public TradeRecordListResult getResult() {
		return result;
	}
}

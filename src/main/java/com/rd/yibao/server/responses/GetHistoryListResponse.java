/*
 * Pairs BaseResponse with a HistoryListResult, which is null until set and exposed only through
 * plain accessors.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.HistoryListResult;

public class GetHistoryListResponse extends BaseResponse {
	private HistoryListResult result;

	public HistoryListResult getResult() {
		return result;
	}

	public void setResult(HistoryListResult result) {
		this.result = result;
	}

}

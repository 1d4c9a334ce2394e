/*
 * Adds a SearchListResult to BaseResponse; getResult hands back whatever setResult last stored, or
 * null.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.SearchListResult;

public class GetSearchListResponse extends BaseResponse {
	private SearchListResult result;

	public SearchListResult getResult() {
		return result;
	}

	public void setResult(SearchListResult result) {
		this.result = result;
	}

}

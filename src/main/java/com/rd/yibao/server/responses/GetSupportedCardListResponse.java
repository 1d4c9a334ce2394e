/*
 * Wraps a CardResult on BaseResponse, the same result type that GetCardListResponse holds.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.CardResult;

public class GetSupportedCardListResponse extends BaseResponse {
	private CardResult result;

	public CardResult getResult() {
		return result;
	}

	public void setResult(CardResult result) {
		this.result = result;
	}

}

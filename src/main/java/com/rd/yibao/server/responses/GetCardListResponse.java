/*
 * Adds a CardResult to BaseResponse; GetSupportedCardListResponse wraps this same result type too.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.CardResult;

public class GetCardListResponse extends BaseResponse {
	private CardResult result;

	public CardResult getResult() {
		return result;
	}

	public void setResult(CardResult result) {
		this.result = result;
	}

}

/*
 * Pairs BaseResponse with an OrderQrcodeResult, held as is and returned by getResult without
 * change.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.OrderQrcodeResult;

public class GetOrderQrcodeResponse extends BaseResponse {
	private OrderQrcodeResult result;

	public OrderQrcodeResult getResult() {
		return result;
	}

	public void setResult(OrderQrcodeResult result) {
		this.result = result;
	}

}

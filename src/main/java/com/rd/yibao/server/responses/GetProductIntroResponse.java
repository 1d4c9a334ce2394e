/*
 * Adds a ProductIntroResult to BaseResponse, stored and returned by reference through the accessor
 * pair.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.ProductIntroResult;

public class GetProductIntroResponse extends BaseResponse {
	private ProductIntroResult result;

	public ProductIntroResult getResult() {
		return result;
	}

	public void setResult(ProductIntroResult result) {
		this.result = result;
	}

}

/*
 * Pairs BaseResponse with a CreateRegularResult that getResult hands back unchanged, or null
 * before setResult runs.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.CreateRegularResult;

public class CreateRegularResponse extends BaseResponse {
	private CreateRegularResult result;

	public CreateRegularResult getResult() {
		return result;
	}

	public void setResult(CreateRegularResult result) {
		this.result = result;
	}

}

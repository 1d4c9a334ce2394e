/*
 * Attaches a CommonResult to BaseResponse; getResult returns null until setResult stores one.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.CommonResult;

public class CommonResponse extends BaseResponse {
	private CommonResult result;

	public CommonResult getResult() {
		return result;
	}

	public void setResult(CommonResult result) {
		this.result = result;
	}

}

/*
 * Holds a CommonResult on BaseResponse; the field is package-private, so code in the same package
 * can reach it directly.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.CommonResult;

public class GetSmsCodeResponse extends BaseResponse {
	CommonResult result;

	public CommonResult getResult() {
		return result;
	}

	public void setResult(CommonResult result) {
		this.result = result;
	}

}

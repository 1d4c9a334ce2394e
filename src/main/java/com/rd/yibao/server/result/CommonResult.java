/*
 * Pairs a success flag with CommonInfo data, the same shape as CheckMobileResult.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.CommonInfo;

public class CommonResult {
	private boolean success;
	private CommonInfo data;

	public boolean isSuccess() {
		return success;
	}

	public CommonInfo getData() {
		return data;
	}
}

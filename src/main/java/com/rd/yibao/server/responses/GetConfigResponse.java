/*
 * Adds a ConfigResult to BaseResponse, read and replaced only through its getter and setter pair.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.ConfigResult;

public class GetConfigResponse extends BaseResponse {
	private ConfigResult result;

	public ConfigResult getResult() {
		return result;
	}

	public void setResult(ConfigResult result) {
		this.result = result;
	}

}

/*
 * Pairs a success flag with a ConfigInfo data payload; it has getters only.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.ConfigInfo;

public class ConfigResult {
	private boolean success;
	private ConfigInfo data;

	public boolean isSuccess() {
		return success;
	}

	public ConfigInfo getData() {
		return data;
	}
}

/*
 * Pairs a success flag with an AssetInfo data payload; it has getters only.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.AssetInfo;

public class AssetResult {
	private boolean success;
	private AssetInfo data;

	public boolean isSuccess() {
		return success;
	}

	public AssetInfo getData() {
		return data;
	}
}

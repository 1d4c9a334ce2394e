/*
 * Holds an AssetResult beside the BaseResponse state, exposed only through a plain getter and
 * setter.
 */
package com.rd.yibao.server.responses;

import com.rd.yibao.server.result.AssetResult;

public class GetAssetResponse extends BaseResponse {
	private AssetResult result;

	public AssetResult getResult() {
		return result;
	}

	public void setResult(AssetResult result) {
		this.result = result;
	}

}

/*
 * Pairs a success flag with UploadImageInfo data; UploadImageResponse wraps this result.
 */
package com.rd.yibao.server.result;

import com.rd.yibao.server.info.UploadImageInfo;

public class UploadImageResult {
	private boolean success;
	private UploadImageInfo data;

	public boolean isSuccess() {
		return success;
	}

	public UploadImageInfo getData() {
		return data;
	}
}

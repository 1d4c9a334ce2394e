/*
 * Request fields that carry a single image string, set with setImage after construction.
 */
package com.rd.yibao.server.params;

import android.content.Context;

/**
 * The picture as Base64 of its JPEG bytes.
 */
public class UploadImageParam extends AuthBaseParam {
	private String image;

	public UploadImageParam(Context context) {
		super(context);
	}

	public void setImage(String image) {
		this.image = image;
	}
}

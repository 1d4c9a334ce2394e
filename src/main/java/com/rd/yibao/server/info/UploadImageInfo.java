/*
 * Reply data of an image upload, holding only the read-only url.
 */
package com.rd.yibao.server.info;

/**
 * url is the picture's path on the server, without the image host.
 */
public class UploadImageInfo {
	private String url;

	public String getUrl() {
		return url;
	}
}

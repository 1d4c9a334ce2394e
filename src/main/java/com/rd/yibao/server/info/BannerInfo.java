package com.rd.yibao.server.info;

/**
 * img is a path under the banner host; url is the click link.
 */
public class BannerInfo {
	private String img;
	private String url;

	public String getImg() {
		return img;
	}

	public String getUrl() {
		return url;
	}
}

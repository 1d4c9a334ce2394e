/*
 * Read-only share content: title, description, picture and link strings as given in the config.
 */
package com.rd.yibao.server.info;

/**
 * The share block of ConfigInfo.
 */
public class ShareInfo {
	private String title;
	private String description;
	private String pic;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPic() {
		return pic;
	}

	public String getUrl() {
		return url;
	}
}

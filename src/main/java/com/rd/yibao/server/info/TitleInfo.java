/*
 * Write-only: title has a setter but no getter.
 */
package com.rd.yibao.server.info;

/**
 * Sent to a web page as {title}.
 */
public class TitleInfo {
	private String title;

	public void setTitle(String title) {
		this.title = title;
	}
}

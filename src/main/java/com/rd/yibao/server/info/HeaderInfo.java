/*
 * Read-only holder of the page title, the menu text and menuStatus; an unset status is 0, hidden.
 */
package com.rd.yibao.server.info;

/**
 * Sent by a web page for the action bar; menuStatus 0 hidden, 1 disabled, 2 enabled.
 */
public class HeaderInfo {
	private String title;
	private String menu;
	private int menuStatus;

	public String getTitle() {
		return title;
	}

	public String getMenu() {
		return menu;
	}

	public int getMenuStatus() {
		return menuStatus;
	}
}

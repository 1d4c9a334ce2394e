/*
 * Read-only holder of the single authName string.
 */
package com.rd.yibao.server.info;

/**
 * Real-name authentication label.
 */
public class EasyAuthInfo {
	private String authName;

	public String getAuthName() {
		return authName;
	}
}

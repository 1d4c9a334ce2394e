/*
 * Holds the client id and the access and refresh tokens with their expiry strings, each with a
 * plain getter and setter.
 */
package com.rd.yibao.server.info;

/**
 * Tokens issued at login; the expiry values are kept as the server sends them.
 */
public class AuthInfo {
	private String clientId;
	/**
	 * Set and read through the accessors below with no checks on the value.
	 */
	private String accessToken;
	private String refreshToken;
	private String accessTokenExpires;
	private String refreshTokenExpires;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getAccessTokenExpires() {
		return accessTokenExpires;
	}

	public void setAccessTokenExpires(String accessTokenExpires) {
		this.accessTokenExpires = accessTokenExpires;
	}

	public String getRefreshTokenExpires() {
		return refreshTokenExpires;
	}

	public void setRefreshTokenExpires(String refreshTokenExpires) {
		this.refreshTokenExpires = refreshTokenExpires;
	}

	/**
	 * Clears all five fields to null in one step while keeping the same object, so anyone holding
	 * a reference sees the cleared state.
	 */
	public void reset() {
		clientId = null;
		accessToken = null;
		refreshToken = null;
		accessTokenExpires = null;
		refreshTokenExpires = null;
	}
}

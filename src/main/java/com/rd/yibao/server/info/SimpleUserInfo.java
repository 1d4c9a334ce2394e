/*
 * Short user profile with number, nickname, head image and follow state.
 */
package com.rd.yibao.server.info;

/**
 * attention 1 when the viewer follows this user.
 */
public class SimpleUserInfo {
	private String userNo;
	private String nickname;
	private String headImageUrl;
	private int attention;

	public String getUserNo() {
		return userNo;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public int getAttention() {
		return attention;
	}

	/**
	 * The only setter, so the follow state can change in place without reloading the user.
	 */
	public void setAttention(int attention) {
		this.attention = attention;
	}
}

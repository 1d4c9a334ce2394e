/*
 * Holds a user's nickname and userNo as two plain strings, each read and written through its own
 * getter and setter with no checks.
 */
package com.rd.yibao.server.info;

public class AboutUser {

	private String nickname;
	private String userNo;
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	
	
}

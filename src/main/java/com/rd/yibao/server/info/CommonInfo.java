/*
 * Bundles an errorMsg, two strings applyDt and confirmDt, and two int fields, attention and
 * likeType, all stored and returned unchanged.
 */
package com.rd.yibao.server.info;

public class CommonInfo {
	private String errorMsg;
	private String applyDt;
	private String confirmDt;
	/**
	 * attention is an int here, while FundDetailInfo keeps attention as a boolean. Both int fields
	 * read 0 when never set.
	 */
	private int attention;
	private int likeType;

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getApplyDt() {
		return applyDt;
	}

	public void setApplyDt(String applyDt) {
		this.applyDt = applyDt;
	}

	public String getConfirmDt() {
		return confirmDt;
	}

	public void setConfirmDt(String confirmDt) {
		this.confirmDt = confirmDt;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public int getLikeType() {
		return likeType;
	}

	public void setLikeType(int likeType) {
		this.likeType = likeType;
	}

}

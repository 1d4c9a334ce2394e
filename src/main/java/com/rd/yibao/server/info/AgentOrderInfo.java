/*
 * Groups an agency user's number, nickname and head image URL with a refOrderNo, all plain strings
 * that stay null until set.
 */
package com.rd.yibao.server.info;

public class AgentOrderInfo {

	
	private String agencyUserNo;
	
	/**
	 * The names here are agencyNickName with a capital N and agencyHeadImageUrl, while
	 * AgencyPayInfo uses agencyNickname and agencyHeadImgUrl. Code that copies values between the
	 * two classes must map each name by hand.
	 */
	private String agencyNickName;
	
	private String agencyHeadImageUrl;
	
	private String refOrderNo;

	public String getRefOrderNo() {
		return refOrderNo;
	}

	public void setRefOrderNo(String refOrderNo) {
		this.refOrderNo = refOrderNo;
	}

	public String getAgencyUserNo() {
		return agencyUserNo;
	}

	public void setAgencyUserNo(String agencyUserNo) {
		this.agencyUserNo = agencyUserNo;
	}

	public String getAgencyNickName() {
		return agencyNickName;
	}

	public void setAgencyNickName(String agencyNickName) {
		this.agencyNickName = agencyNickName;
	}

	public String getAgencyHeadImageUrl() {
		return agencyHeadImageUrl;
	}

	public void setAgencyHeadImageUrl(String agencyHeadImageUrl) {
		this.agencyHeadImageUrl = agencyHeadImageUrl;
	}
	
	
	
}

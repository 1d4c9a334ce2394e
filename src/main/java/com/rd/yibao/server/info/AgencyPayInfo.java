/*
 * Carries three strings for one agency user: a user number, a nickname and a head image URL. No
 * field is validated, so each stays null until its setter runs. AgencyPayListInfo gathers these
 * objects into a list.
 */
package com.rd.yibao.server.info;

public class AgencyPayInfo {

	private String agencyUserNo;
	private String agencyNickname;
	private String agencyHeadImgUrl;
	public String getAgencyUserNo() {
		return agencyUserNo;
	}
	public void setAgencyUserNo(String agencyUserNo) {
		this.agencyUserNo = agencyUserNo;
	}
	public String getAgencyNickname() {
		return agencyNickname;
	}
	public void setAgencyNickname(String agencyNickname) {
		this.agencyNickname = agencyNickname;
	}
	public String getAgencyHeadImgUrl() {
		return agencyHeadImgUrl;
	}
	public void setAgencyHeadImgUrl(String agencyHeadImgUrl) {
		this.agencyHeadImgUrl = agencyHeadImgUrl;
	}
	
	
}

/*
 * Holds a single string, agencyPayUrl, which its setter stores and its getter returns unchanged.
 */
package com.rd.yibao.server.info;

public class AgentPaymentInfo {
	
	private String agencyPayUrl;

	public String getAgencyPayUrl() {
		return agencyPayUrl;
	}

	public void setAgencyPayUrl(String agencyPayUrl) {
		this.agencyPayUrl = agencyPayUrl;
	}
	

}

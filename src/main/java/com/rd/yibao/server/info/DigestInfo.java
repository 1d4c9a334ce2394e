/*
 * Holds six descriptive strings: company, custodian, registerDate, scale, manager and
 * salesCompany. Each has its own getter and setter, and FundDetailInfo holds one of these objects
 * as its digest field.
 */
package com.rd.yibao.server.info;

public class DigestInfo {
	private String company;
	private String custodian;
	/**
	 * registerDate and scale are kept as text, so no date or number format is enforced here. The
	 * accessors below are sorted by name rather than following the order of the fields.
	 */
	private String registerDate;
	private String scale;
	private String manager;
	private String salesCompany;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getCustodian() {
		return custodian;
	}

	public void setCustodian(String custodian) {
		this.custodian = custodian;
	}

	public String getManager() {
		return manager;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getSalesCompany() {
		return salesCompany;
	}

	public void setSalesCompany(String salesCompany) {
		this.salesCompany = salesCompany;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

}

/*
 * Holds one product's asset, dayEarnings, totalEarnings, name, number and type. productType is an
 * int and the other values are strings. The fields match HoldInfo except that HoldInfo also
 * carries waitConfirm.
 */
package com.rd.yibao.server.info;

public class HistoryInfo {

	private String asset;

	private String dayEarnings;

	private String productName;

	private String productNo;

	/**
	 * productType reads 0 until set. productTypeDesc is a separate string that the class never
	 * derives from it, so the two must be set together to agree.
	 */
	private int productType;

	private String productTypeDesc;

	private String totalEarnings;

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getAsset() {
		return asset;
	}

	public void setAsset(String asset) {
		this.asset = asset;
	}

	public String getDayEarnings() {
		return dayEarnings;
	}

	public void setDayEarnings(String dayEarnings) {
		this.dayEarnings = dayEarnings;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getProductTypeDesc() {
		return productTypeDesc;
	}

	public void setProductTypeDesc(String productTypeDesc) {
		this.productTypeDesc = productTypeDesc;
	}

	public String getTotalEarnings() {
		return totalEarnings;
	}

	public void setTotalEarnings(String totalEarnings) {
		this.totalEarnings = totalEarnings;
	}

}

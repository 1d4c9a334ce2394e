/*
 * Holds one entry of a holdings list: asset, dayEarnings, productName, productNo, an int
 * productType with its description, totalEarnings and waitConfirm. The fields are the same as in
 * HistoryInfo plus waitConfirm, and HoldListInfo collects these entries in possessList.
 */
package com.rd.yibao.server.info;

public class HoldInfo {

	private String asset;

	private String dayEarnings;

	private String productName;

	private String productNo;

	/**
	 * productType is an int here but a String in FundHoldDetailInfo, and it reads 0 when never
	 * set.
	 */
	private int productType;

	private String productTypeDesc;

	private String totalEarnings;

	/**
	 * waitConfirm is text like asset and the earnings fields, so this class does no arithmetic on
	 * it.
	 */
	private String waitConfirm;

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

	/**
	 * The productTypeDesc and productType pairs are written setter first, the reverse of the other
	 * pairs. The order has no effect on behavior.
	 */
	public void setProductTypeDesc(String productTypeDesc) {
		this.productTypeDesc = productTypeDesc;
	}

	public String getProductTypeDesc() {
		return productTypeDesc;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public int getProductType() {
		return productType;
	}

	public String getTotalEarnings() {
		return totalEarnings;
	}

	public void setTotalEarnings(String totalEarnings) {
		this.totalEarnings = totalEarnings;
	}

	public String getWaitConfirm() {
		return waitConfirm;
	}

	public void setWaitConfirm(String waitConfirm) {
		this.waitConfirm = waitConfirm;
	}

}

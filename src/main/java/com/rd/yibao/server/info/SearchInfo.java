/*
 * Search result row; product number and type are read-only, while name and titleType can be set.
 */
package com.rd.yibao.server.info;

/**
 * Search hit; productType "1" fund, "2" portfolio. titleType marks header rows the screens insert.
 */
public class SearchInfo {
	private String productNo;
	private String productName;
	private String productType;
	private String titleType;

	public String getProductNo() {
		return productNo;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductType() {
		return productType;
	}

	public String getTitleType() {
		return titleType;
	}

	/**
	 * Has a setter so a screen can build a header row itself; productNo and productType then stay
	 * null.
	 */
	public void setTitleType(String titleType) {
		this.titleType = titleType;
	}
}

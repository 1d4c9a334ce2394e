/*
 * Product linked from a timeline message (see TimelineInfo); read-only, as the class has no
 * setters.
 */
package com.rd.yibao.server.info;

/**
 * productType "1" fund, "2" portfolio, "3" not supported.
 */
public class AboutProduct {
	private String productNo;
	private String productName;
	private String productType;

	public String getProductNo() {
		return productNo;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductType() {
		return productType;
	}
}

/*
 * Short fund summary: code, name and yearly yield string, all read-only.
 */
package com.rd.yibao.server.info;

public class SimpleFundInfo {
	private String fundCode;
	private String fundName;
	private String yieldYear;

	public String getFundCode() {
		return fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public String getYieldYear() {
		return yieldYear;
	}
}

/*
 * Read-only fund row: code, name and type, two percent strings, wanNav, day and year yields, and a
 * monetary-fund flag. Numbers are kept as strings and passed on unparsed.
 */
package com.rd.yibao.server.info;

/**
 * One fund in a list; also sent to web pages with Gson, so the field names are the JSON names.
 */
public class FundList {
	private String fundCode;
	private String fundName;
	private String fundType;
	private String percent;
	private String prePercent;
	private String wanNav;
	private String yieldDay;
	private String yieldYear;
	/**
	 * The only non-string field; it stays false unless set, as any Java boolean field does.
	 */
	private boolean monetaryFund;

	public String getFundCode() {
		return fundCode;
	}

	public String getFundName() {
		return fundName;
	}

	public String getFundType() {
		return fundType;
	}

	public String getPercent() {
		return percent;
	}

	public String getPrePercent() {
		return prePercent;
	}

	public String getWanNav() {
		return wanNav;
	}

	public String getYieldDay() {
		return yieldDay;
	}

	public String getYieldYear() {
		return yieldYear;
	}

	public boolean isMonetaryFund() {
		return monetaryFund;
	}
}

/*
 * Holds three strings: fixAmount, fixDay and firstDeductDt. None is parsed or checked, so whatever
 * text the caller passes is kept as is and returned by the matching getter.
 */
package com.rd.yibao.server.info;

public class CreateRegularInfo {
	private String fixAmount;
	private String fixDay;
	private String firstDeductDt;

	public String getFirstDeductDt() {
		return firstDeductDt;
	}

	public void setFirstDeductDt(String firstDeductDt) {
		this.firstDeductDt = firstDeductDt;
	}

	public String getFixAmount() {
		return fixAmount;
	}

	public void setFixAmount(String fixAmount) {
		this.fixAmount = fixAmount;
	}

	public String getFixDay() {
		return fixDay;
	}

	public void setFixDay(String fixDay) {
		this.fixDay = fixDay;
	}

}

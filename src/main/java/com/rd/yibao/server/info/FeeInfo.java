/*
 * Pairs a feeAmount with a firstEarningsDt string. Unlike the string amounts in the other classes,
 * feeAmount is a double and reads 0.0 until set.
 */
package com.rd.yibao.server.info;

public class FeeInfo {
	private double feeAmount;
	private String firstEarningsDt;
	public double getFeeAmount() {
		return feeAmount;
	}
	public void setFeeAmount(double feeAmount) {
		this.feeAmount = feeAmount;
	}
	public String getFirstEarningsDt() {
		return firstEarningsDt;
	}
	public void setFirstEarningsDt(String firstEarningsDt) {
		this.firstEarningsDt = firstEarningsDt;
	}
	
}

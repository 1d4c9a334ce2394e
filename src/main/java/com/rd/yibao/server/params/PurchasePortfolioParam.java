/*
 * Carries a portfolio purchase request on AuthBaseParam. The Context goes to the superclass
 * constructor, and the other values are filled by setters with no checks.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class PurchasePortfolioParam extends AuthBaseParam {
	private String amount;
    private String schemeNo;
    /**
     * Unlike the string fields, the scheme version is a primitive int, so it reads 0 rather than
     * null until it is set.
     */
    private int schemeVersion;
    private String tradePassword;
	public PurchasePortfolioParam(Context context) {
		super(context);
	}
	/**
	 * 金额
	 */
	public String getAmount() {
		return amount;
	}
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
	
	/**
	 * 方案编号
	 */
	public String getSchemeNo() {
		return schemeNo;
	}
	
	public void setSchemeNo(String schemeNo) {
		this.schemeNo = schemeNo;
	}
	
	/**
	 * 方案版本号
	 */
	public int getSchemeVersion() {
		return schemeVersion;
	}
	
	public void setSchemeVersion(int schemeVersion) {
		this.schemeVersion = schemeVersion;
	}
	public String getTradePassword() {
		return tradePassword;
	}
	
	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}

}

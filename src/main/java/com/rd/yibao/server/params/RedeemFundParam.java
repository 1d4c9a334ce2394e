/*
 * Carries the string values of a fund redemption request on AuthBaseParam; each value stays null
 * until its setter runs.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class RedeemFundParam extends AuthBaseParam {
    private String fundCode;
    /**
     * The share count is a string, so it is neither parsed nor range-checked here.
     */
    private String shares;
    private String tradePassword;
    
	public RedeemFundParam(Context context) {
		super(context);
	}
	/**
	 * 产品代码
	 */
	public String getFundCode() {
		return fundCode;
	}
	
	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}
	
	/**
	 * 份额
	 */
	public String getShares() {
		return shares;
	}
	
	public void setShares(String shares) {
		this.shares = shares;
	}
	public String getTradePassword() {
		return tradePassword;
	}
	
	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}

}

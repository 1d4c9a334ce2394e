/*
 * Holds the scheme number and trade password for a portfolio redemption request. The Context only
 * passes through to AuthBaseParam, and both fields start null.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class RedeemPortfolioParam extends AuthBaseParam {
	private String schemeNo;
	private String tradePassword;

	public RedeemPortfolioParam(Context context) {
		super(context);
	}

	public String getSchemeNo() {
		return schemeNo;
	}

	public void setSchemeNo(String schemeNo) {
		this.schemeNo = schemeNo;
	}

	public String getTradePassword() {
		return tradePassword;
	}

	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}

}

/*
 * Fields for buying a fund: the amount as text, the fund code and the trade password. This class
 * stores whatever string it is given; it does no encoding of its own.
 */
package com.rd.yibao.server.params;

import android.content.Context;

/**
 * amount in fen.
 */
public class PurchaseFundParam extends AuthBaseParam {
	private String amount;
	private String fundCode;
	private String tradePassword;

	public PurchaseFundParam(Context context) {
		super(context);
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}
}

/*
 * Holds only the order transaction number for revoking a portfolio order; unlike RevokeFundParam,
 * it carries no trade password.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class RevokePortfolioParam extends AuthBaseParam {
	private String allotNo;

	public RevokePortfolioParam(Context context) {
		super(context);
	}

	/**
	 * 订单交易号
	 */
	public String getAllotNo() {
		return allotNo;
	}

	public void setAllotNo(String allotNo) {
		this.allotNo = allotNo;
	}
}

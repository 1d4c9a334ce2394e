/*
 * Request fields for one page of a product's records. pageNo and type are ints, so if they are
 * left unset they are sent as 0, and a type of 0 equals GetFeeParam.TYPE_DEFAULT.
 */
package com.rd.yibao.server.params;

import android.content.Context;

/**
 * type is the product type (GetFeeParam.TYPE_FUND or TYPE_PORTFOLIO).
 */
public class GetTradeRecordListParam extends AuthBaseParam {
	private int pageNo;
	private String productNo;
	private int type;

	public GetTradeRecordListParam(Context context) {
		super(context);
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public void setType(int type) {
		this.type = type;
	}
}

/*
 * Request fields that name one product by number and int type; both are set after construction
 * with a Context.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetFundHoldDetailParam extends AuthBaseParam {
	private String productNo;
	/**
	 * This field is an int, so a value that is never set stays 0, which equals
	 * GetFeeParam.TYPE_DEFAULT.
	 */
	private int productType;

	public GetFundHoldDetailParam(Context context) {
		super(context);
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}
}

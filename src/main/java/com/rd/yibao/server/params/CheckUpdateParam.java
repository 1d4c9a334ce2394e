/*
 * Carries a single client type string and, because it extends BaseParam, no user number.
 * clientType stays null until set.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class CheckUpdateParam extends BaseParam {

	private String clientType;

	public CheckUpdateParam(Context context) {
		super(context);
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
}

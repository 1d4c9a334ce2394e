/*
 * Adds no fields to AuthBaseParam, so the request sends only what the base class sets.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class ApplyPaymentParam extends AuthBaseParam {
	public ApplyPaymentParam(Context context) {
		super(context);
	}
}

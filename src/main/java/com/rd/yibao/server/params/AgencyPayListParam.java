/*
 * Adds no fields and sends only what AuthBaseParam and BaseParam hold.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class AgencyPayListParam extends AuthBaseParam {
	public AgencyPayListParam(Context context) {
		super(context);
	}
}

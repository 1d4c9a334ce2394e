/*
 * Adds no fields beyond the user number from AuthBaseParam.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetProtocolListParam extends AuthBaseParam {

	public GetProtocolListParam(Context context) {
		super(context);
	}
}

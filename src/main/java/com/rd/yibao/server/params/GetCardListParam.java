/*
 * Adds no fields and carries only the inherited user number and base data.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetCardListParam extends AuthBaseParam {
	public GetCardListParam(Context context) {
		super(context);
	}
}

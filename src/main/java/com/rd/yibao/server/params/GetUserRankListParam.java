/*
 * Adds nothing to BaseParam, so no user number is attached.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetUserRankListParam extends BaseParam {
	public GetUserRankListParam(Context context) {
		super(context);
	}
}

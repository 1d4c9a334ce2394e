/*
 * Adds nothing to BaseParam, so no user number is attached.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetPortfolioRankListParam extends BaseParam {
	public GetPortfolioRankListParam(Context context) {
		super(context);
	}
}

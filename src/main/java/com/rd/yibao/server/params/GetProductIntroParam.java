/*
 * Adds no fields to BaseParam; only the Context is passed to it.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetProductIntroParam extends BaseParam {
	public GetProductIntroParam(Context context) {
		super(context);
	}
}

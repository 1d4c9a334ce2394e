/*
 * Adds nothing to BaseParam, so no user number is included.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetConfigParam extends BaseParam {
	public GetConfigParam(Context context) {
		super(context);
	}
}

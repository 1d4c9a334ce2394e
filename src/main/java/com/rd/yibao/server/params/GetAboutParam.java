/*
 * Adds nothing to BaseParam, so no user number is attached.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetAboutParam extends BaseParam {
	public GetAboutParam(Context context){
		super(context);
	}
}

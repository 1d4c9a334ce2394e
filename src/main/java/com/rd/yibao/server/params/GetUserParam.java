/*
 * Adds no fields beyond the user number from AuthBaseParam.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetUserParam extends AuthBaseParam {
    public GetUserParam(Context context) {
        super(context);
    }
}

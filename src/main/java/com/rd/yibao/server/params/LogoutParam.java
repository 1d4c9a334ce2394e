/*
 * Adds no fields beyond the user number copied from UserConfig at construction.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class LogoutParam extends AuthBaseParam {

    public LogoutParam(Context context) {
        super(context);
    }
}

/*
 * Adds no fields beyond the user number AuthBaseParam supplies.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetHoldListParam extends AuthBaseParam {
    public GetHoldListParam(Context context) {
        super(context);
    }
}

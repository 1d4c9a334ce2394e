/*
 * Adds no fields and sends only what BaseParam and AuthBaseParam hold.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetAccountParam extends AuthBaseParam {
    public GetAccountParam(Context context) {
        super(context);
    }
}

/*
 * Adds no fields beyond the user number AuthBaseParam supplies at construction.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetAssetParam extends AuthBaseParam {
    public GetAssetParam(Context context) {
        super(context);
    }
}

/*
 * Carries introUserNo, a second user number kept apart from the inherited one. Setting it leaves
 * getUserNo unchanged.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetUserCardParam extends AuthBaseParam {
    private String introUserNo;

    public GetUserCardParam(Context context) {
        super(context);
    }

    public String getIntroUserNo() {
        return introUserNo;
    }

    public void setIntroUserNo(String introUserNo) {
        this.introUserNo = introUserNo;
    }
}

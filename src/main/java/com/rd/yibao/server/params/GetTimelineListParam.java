/*
 * Carries a String page number, null until set, with the user number AuthBaseParam reads at
 * construction.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetTimelineListParam extends AuthBaseParam {
    private String pageNo;

    public GetTimelineListParam(Context context) {
        super(context);
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}

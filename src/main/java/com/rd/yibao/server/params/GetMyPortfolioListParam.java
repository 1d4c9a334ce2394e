/*
 * Carries a page number as a String, null until set, together with the user number copied at
 * construction.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetMyPortfolioListParam extends AuthBaseParam {
    private String pageNo;

    public GetMyPortfolioListParam(Context context) {
        super(context);
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }
}

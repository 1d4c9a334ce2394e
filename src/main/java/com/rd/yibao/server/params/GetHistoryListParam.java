/*
 * Carries an int page number, which is 0 when never set, plus the user number copied at
 * construction.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetHistoryListParam extends AuthBaseParam {
    private int pageNo;

    public GetHistoryListParam(Context context) {
        super(context);
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}

/*
 * Carries a product number and a product type beside the inherited user number. Both have setters
 * but no getters, so they cannot be read back through this class.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetRegularListParam extends AuthBaseParam {
    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    private String productNo;
    private String productType;

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public GetRegularListParam(Context context) {
        super(context);
    }
}

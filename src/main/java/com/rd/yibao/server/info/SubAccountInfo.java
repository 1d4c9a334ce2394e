/*
 * Holds one sub-account's type, its point balance and the ratio between amount and points, all as
 * strings.
 */
package com.rd.yibao.server.info;

/**
 * 子账户信息
 */
public class SubAccountInfo {

    /**
     * 子账户类型
     */
    private String subAccountType;

    /**
     * 账户点数
     */
    private String point;

    /**
     * 金额和点数比例
     */
    private String pointRatio;

    public String getSubAccountType() {
        return subAccountType;
    }

    public void setSubAccountType(String subAccountType) {
        this.subAccountType = subAccountType;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    /**
     * pointRatio is never applied to point here; turning points into an amount is left to the code
     * that reads both values.
     */
    public String getPointRatio() {
        return pointRatio;
    }

    public void setPointRatio(String pointRatio) {
        this.pointRatio = pointRatio;
    }
}

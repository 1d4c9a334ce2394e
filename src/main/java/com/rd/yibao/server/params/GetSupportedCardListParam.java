/*
 * Defines string codes for fifteen banks, each commented with the bank's Chinese name. It extends
 * BaseParam with no instance fields, so an instance carries no user number. Each constant's value
 * equals its name except CNCB, whose value is "CITIC". Code comparing a bank code against these
 * constants must therefore match the value, not the constant's name.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class GetSupportedCardListParam extends BaseParam {
    // 华夏银行
    public static final String HXB = "HXB";
    // 工商银行
    public static final String ICBC = "ICBC";
    // 光大银行
    public static final String CEB = "CEB";
    // 兴业银行
    public static final String CIB = "CIB";
    // 广发银行
    public static final String GDB = "GDB";
    // 中国银行
    public static final String BOC = "BOC";
    // 平安银行
    public static final String PAB = "PAB";
    // 邮储银行
    public static final String PSBC = "PSBC";
    // 中信实业银行
    public static final String CNCB = "CITIC";
    // 农业银行
    public static final String ABC = "ABC";
    // 浦发银行
    public static final String SPDB = "SPDB";
    // 招商银行
    public static final String CMB = "CMB";
    // 建设银行
    public static final String CCB = "CCB";
    // 民生银行
    public static final String CMBC = "CMBC";
    // 交通银行
    public static final String BCM = "BCM";

    /**
     * Only forwards the context. The bank codes are static and need no instance to read.
     */
    public GetSupportedCardListParam(Context context) {
        super(context);
    }
}

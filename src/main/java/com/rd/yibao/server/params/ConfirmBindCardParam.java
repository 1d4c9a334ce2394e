/*
 * Holds three values besides the inherited user number: an apply number, a verification code and
 * the trade password. Each is a plain string that stays null until its setter runs. Nothing here
 * checks its format or length.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class ConfirmBindCardParam extends AuthBaseParam {
    private String applyNo;
    private String verifyCode;
    private String tradePassword;

    public ConfirmBindCardParam(Context context) {
        super(context);
    }

    public String getApplyNo() {
        return applyNo;
    }

    public void setApplyNo(String applyNo) {
        this.applyNo = applyNo;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getTradePassword() {
        return tradePassword;
    }

    public void setTradePassword(String tradePassword) {
        this.tradePassword = tradePassword;
    }
}

/*
 * Base for requests tied to the signed-in user. The constructor copies UserConfig's user number
 * once, so a later login change does not reach an existing object. setUserNo can override the
 * value.
 */
package com.rd.yibao.server.params;

import android.content.Context;

import com.rd.yibao.common.UserConfig;

public abstract class AuthBaseParam extends BaseParam {
    private String userNo;

    public AuthBaseParam(Context context) {
        super(context);
        userNo = UserConfig.getInstance().getUserNo();
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}

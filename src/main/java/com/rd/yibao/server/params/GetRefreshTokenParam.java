/*
 * Carries a refresh token string beside the inherited user number. The token is only stored here,
 * never checked or transformed.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public  class GetRefreshTokenParam extends AuthBaseParam {
    private String refreshToken;

    public GetRefreshTokenParam(Context context) {
        super(context);
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}

/*
 * Carries a message id string beside the inherited user number. Nothing here checks that the id
 * has been set.
 */
package com.rd.yibao.server.params;

import android.content.Context;

public class LikeParam extends AuthBaseParam {
    private String messageId;

    public LikeParam(Context context) {
        super(context);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}

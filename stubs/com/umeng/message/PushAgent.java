// Stand-in for Umeng push's PushAgent (com.umeng.message): no push service; the registration id stays empty until a test sets one.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private final Context appContext;
    private String registrationId = "";

    private PushAgent(Context appContext) {
        this.appContext = appContext;
    }

    /** One agent per application, so a new application (a new test) starts with no id. */
    public static synchronized PushAgent getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new PushAgent(appContext);
        }
        return instance;
    }

    /**
     * It is empty in this stub, while Umeng's reports the app's start to its push service.
     */
    public void onAppStart() {
    }

    public String getRegistrationId() {
        return registrationId;
    }

    /** For tests: the id the push service would have handed this device. */
    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}

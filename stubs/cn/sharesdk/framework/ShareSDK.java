// Stand-in for ShareSDK's ShareSDK (cn.sharesdk): hands out platforms that share nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    /**
     * Empty here; ShareSDK's initSDK initialises the SDK.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}

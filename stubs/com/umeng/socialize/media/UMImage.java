// Stand-in for Umeng share's UMImage (com.umeng.socialize): an image to share, from a resource or a URL; nothing is shared.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Both constructors drop their arguments in this stub.
     */
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}

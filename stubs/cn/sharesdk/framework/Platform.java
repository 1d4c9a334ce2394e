// Stand-in for ShareSDK's Platform (cn.sharesdk): shares nothing and reports onError, as a phone without the client app would.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        final PlatformActionListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, ACTION_SHARE,
                        new Throwable(name + " client is not installed"));
            }
        });
    }

    public static class ShareParams {
        public String title;
        public String text;
        public String imageUrl;
        public String titleUrl;
        public String url;
        public Bitmap imageData;

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        /**
         * The type is ignored here, while ShareSDK's ShareParams records it for the share.
         */
        public void setShareType(int shareType) {
        }
    }
}

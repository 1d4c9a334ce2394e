/*
 * Colours an activity's status bar. On Lollipop and later it turns off translucency, lets the
 * window draw the bar background itself, and then applies the colour.
 */
package com.rd.yibao.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar tint.
 */
public class StatusBarUtils {

    /**
     * Tints the status bar; versions before Lollipop keep the system colour.
     */
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status bar ignores setStatusBarColor, and so does a window that does
            // not draw system bar backgrounds, so both flags are set before the colour.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}

/*
 * Static helpers around the InputMethodManager system service. One method reports whether input is
 * active for the app; the others hide the soft keyboard either for a given view's window or for an
 * activity. The activity form picks the focused view, or the window's decor view when nothing has
 * focus, and passes it to the view form, which does the hiding.
 */
package com.rd.yibao.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    /**
     * True while the input method is active for a view of this app.
     */
    public static boolean isKeyboardShown(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null service gives false. isActive() with no arguments is true when any view of this
        // app is active in the input method.
        return imm != null && imm.isActive();
    }

    /**
     * Hides the keyboard opened for the window that holds view.
     */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service or the view is null.
        if (imm != null && view != null) {
            // The flags are 0, so the request is not restricted to an implicitly opened keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        // Can be null when no view has focus; the decor view is then used so that there is still a
        // window token.
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView(), activity);
    }
}

// Stand-in for support-v4's ActivityCompat, compiled ahead of the served r7 jar's: r7's startActivities (its TaskStackBuilder calls it) plus ContextCompat's, as newer support libraries have.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    /**
     * Returns true at any API level; support-v4 returns false, starting nothing, below API 11.
     */
    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }
}

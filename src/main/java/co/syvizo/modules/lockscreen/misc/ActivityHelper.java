/*
 * Static helpers for activity lifecycle: one reports whether an activity is no longer usable, the
 * other schedules finish() about 50 ms later instead of calling it at once.
 */
package co.syvizo.modules.lockscreen.misc;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import co.syvizo.modules.log.LLog;

public class ActivityHelper {
    private static final LLog LOG = LLog.getLogger(ActivityHelper.class);


    public static boolean isFinished(Activity a) {

        // A null reference counts as finished, so callers can pass an activity that may already be
        // gone.
        if (a == null)
            return true;
        else if (a.isFinishing())
            return true;
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // isDestroyed exists only from API 17; on older devices a non-finishing activity is
            // reported as alive.
            return a.isDestroyed();
        }

        return false;
    }

    public static void executeAsyncActivityFinish(final Activity activity) {

        // The content view
        View root = activity.findViewById(android.R.id.content);

        if (root != null) {
            // The finish is queued on the content view's message queue.
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, 50);
        } else {
            // Without a content view, a main-looper Handler gives the same 50 ms delay.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, 50);
        }
    }
}

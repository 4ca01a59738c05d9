/*
 * Static helpers that test whether an activity is gone and that finish an activity on the main
 * thread after a short delay.
 */
package co.syvizo.m.alg.misc;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ActivityHelper {

    private static final LLog LOG = LLogImpl.getLogger(ActivityHelper.class);

    public static boolean isFinished(Activity activity) {
        return activity == null
                || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    public static boolean isNotFinished(Activity activity) {
        return !isFinished(activity);
    }

    public static void executeAsyncActivityFinish(final Activity activity, PuzzleMode puzzleMode) {
        // The mode is only logged; the finish is identical for every mode.
        LOG.d("executeAsyncActivityFinish() for mode", puzzleMode);
        executeAsyncActivityFinish(activity);
    }

    public static void executeAsyncActivityFinish(final Activity activity) {
        // Posting to the main looper lets callers on any thread use this. finish runs no sooner
        // than 50 ms later.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 50);
    }
}

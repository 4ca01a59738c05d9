package co.syvizo.m.addons.impl.loading_screen.app_detection;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

/**
 * Creates the Thread according to the Android version
 */
public class DetectionThreadFactory {

    private static final LLog LOG = LLogImpl.getLogger(DetectionThreadFactory.class, true);

    /**
     * Decides which technic will be used to check the foreground options
     * @param context required context
     * @param listener listener will be informed if the thread crashed
     * @param interval milliseconds as the interval to check the foreground
     * @return Thread if at least one technic is supported else null
     */
    public static Thread createThread(@NonNull Context context,
                                      @NonNull List<String> itemsToWatch,
                                      OnThreadCrashedListener listener,
                                      long interval) {

        // Below API 21 the recent tasks are read, and on API 21 the running processes are read. On
        // any later level no thread is built, an event is logged and null is returned, which makes
        // the service stop itself.
        Thread thread = null;
        if (isLowerLollipop()) {
            LOG.i("Factory produces RecentTasksDetectionThread");
            thread = new RecentTasksDetectionThread(context, itemsToWatch, listener, interval);
        } else if (isLollipoWithoutUpdate()) {
            LOG.i("Factory produces ProcessDetectionThread");
            thread = new ProcessDetectionThread(context, itemsToWatch, listener, interval);
        } else {
            LoadingScreenEvent.get().logNoSupportedDectionThread();
        }
        return thread;
    }

    private DetectionThreadFactory() {
    }

    /**
     * True on API level 21 unless the release string starts with "5.1.1".
     */
    private static boolean isLollipoWithoutUpdate() {
        boolean result = false;

        // The release string is checked only when SDK_INT is exactly 21.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP)) {
            String version = Build.VERSION.RELEASE;
            if (null != version) {
                if (!version.startsWith("5.1.1")) {
                    result = true;
                }
            }
        }

        return result;
    }

    private static boolean isLowerLollipop() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
    }
}

/*
 * Static helpers that show short or long toasts from a string or a string resource id. Every path
 * first checks that the text is non-null and non-empty. On the main thread the toast is shown
 * directly; from another thread it is posted through Activity.runOnUiThread, but only when the
 * context is an Activity. Resource-based calls warn when used off the main thread, while
 * string-based calls do not. A weakly held Context set by init lets showShortToast(String) work
 * without a context argument.
 */
package co.syvizo.a.notification;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import co.syvizo.a.exceptions.HardcodedToastException;
import co.syvizo.a.exceptions.NoStringForToastException;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.ConstantsLogging;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import java.lang.ref.WeakReference;

public final class ToastCreator {

    private static final LLog LOG = LLogImpl.getLogger(ToastCreator.class);

    private ToastCreator() {
        /*
         * This is a utility class.
         */
    }

    public static void showShortToast(@StringRes int resourceId, Context context) {
        String message = getStringFromId(resourceId, context);
        doShowShortToast(message, context, true);
    }

    public static void showShortToast(String message, Context context) {
        doShowShortToast(message, context, false);
    }

    /**
     * The public overloads pass warnOnBg as true for resource ids and false for literal strings.
     */
    private static void doShowShortToast(String message, Context context, boolean warnOnBg) {
        if(isValidString(message)) {
            showToast(message, Toast.LENGTH_SHORT, context, warnOnBg);
        } else {
            logError(message);
        }
    }

    private static boolean isValidString(String message) {
        return message != null && message.length() > 0;
    }

    /**
     * Only reached for null or empty text, so exactly one of the two messages is logged.
     */
    private static void logError(String message) {
        if(message == null) {
            LOG.e("Can not create toast, message is NULL!");
        } else if(message.length() == 0) {
            LOG.e("Can not create toast, message is empty!");
        }
    }

    private static void showToast(final String message, final int duration, final Context context, boolean warnOnBg) {
        // Comparing loopers tells whether the caller is on the main thread, where the toast can be
        // shown immediately.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            if (warnOnBg) {
                LOG.w("Toast from BG thread: " + message);
            }

            // Off the main thread, only an Activity offers runOnUiThread; with any other Context
            // the toast is dropped after a warning.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, duration).show();
                    }
                });
            } else {
                LOG.w("Cant pass on UI thread " + message);
            }
        }
    }

    /**
     * @param resourceId will lead to an empty string in case of invalid id.
     * @param context
     * @return not null - but the content value is unspecified.
     */
    private static String getStringFromId(@StringRes int resourceId, Context context) {
        // Starts empty, so an invalid id and a missing resource both return empty text, which the
        // caller then rejects and logs.
        String string = "";
        if(isValidId(resourceId)) {

            try {
                string = context.getString(resourceId);
                return string;
            } catch (Resources.NotFoundException e) {
                ExceptionHandler.logAndSendException(new NoStringForToastException(resourceId, e));
            }

        } else {
            LOG.e("Got invalid resource id for toast!");
        }

        return string;
    }

    /**
     * Resource ids must be positive; 0 or any negative value is rejected without asking the
     * Context.
     */
    private static boolean isValidId(int resourceId) {
        return resourceId > 0;
    }

    public static void showLongToast(@StringRes int resourceId, Context context) {
        String message = getStringFromId(resourceId, context);
        doShowLongToast(message, context, true);
    }

    public static void showLongToast(String message, Context context) {
        doShowLongToast(message, context, false);
    }

    public static void doShowLongToast(String message, Context context, boolean warnOnBg) {
        if(isValidString(message)) {
            showToast(message, Toast.LENGTH_LONG, context, warnOnBg);
        } else {
            logError(message);
        }
    }

    /**
     * Held weakly so this field does not keep the Context alive. Once the Context is collected,
     * showShortToast(String) finds null and logs instead.
     */
    private static WeakReference<Context> weakContextRef;

    public static void showShortToast(String message) {
        Context context = null;
        if (weakContextRef != null) {
            context = weakContextRef.get();
        }

        if (context == null) {
            ConstantsLogging.error("Cant show toast, no context: " + message);
        } else {
            showShortToast(message, context);
        }

        // Runs whether or not the toast was shown, so every call of this overload is reported.
        ExceptionHandler.logAndSendException(new HardcodedToastException(message));
    }

    public static void init(Context context) {
        // Replaces any earlier reference. Passing an Activity lets calls from background threads
        // post the toast through runOnUiThread.
        weakContextRef = new WeakReference<Context>(context);
    }
}

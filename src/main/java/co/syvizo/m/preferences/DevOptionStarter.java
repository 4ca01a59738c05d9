/*
 * Turns a run of quick clicks on a view into a hidden way to open a test screen, and offers a
 * long-click action that uninstalls every class; both work only on a development device.
 * getOnclick and getOnLongClick return listeners on such a device and null elsewhere. The click
 * listener feeds onVersionNumberClick, which keeps a click counter and the last click time in
 * instance fields, so one instance tracks one click sequence.
 */
package co.syvizo.m.preferences;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.misc.ClassUninstallHelper;
import co.syvizo.m.home.quizlet.QuizletTestActivity;
import co.syvizo.m.notification.ToastCreator;

public class DevOptionStarter {

    private static final LLog LOG = LLogImpl.getLogger(DevOptionStarter.class);

    /**
     * Number of quick clicks in a row needed; the fifth one opens the test screen.
     */
    private static final int DEV_CLICK_THRESHOLD = 5;

    private int devTriggerClicks = 0;
    /**
     * A click extends the sequence only if it comes strictly less than this many milliseconds
     * after the previous one; a gap of exactly 300 starts over.
     */
    private static final long MAX_CLICK_DISTANCE_MS = 300;
    private long lastDevTriggerClick = 0;

    private void increaseDevTriggerClicks() {
        lastDevTriggerClick = System.currentTimeMillis();
        devTriggerClicks++;

        showDevTriggerInfo();
    }

    private boolean isDevOptionTriggered() {
        return devTriggerClicks >= DEV_CLICK_THRESHOLD;
    }

    private boolean isTestDevice(Context context) {
        return DeviceController.isDevelopmentDevice(context);
    }

    /**
     * Example: clicks at 0, 200, 350, 500 and 700 ms have gaps of 200, 150, 150 and 200, so the
     * count reaches 5 on the last click; if the third came at 550 instead, the count would reset
     * and that click would count as 1.
     */
    private void onVersionNumberClick(final View view) {
        // Zero means no click has been recorded since the last reset, so the click is simply
        // counted.
        if (0 != lastDevTriggerClick) {
            long clickDistance = System.currentTimeMillis() - lastDevTriggerClick;
            if (clickDistance < MAX_CLICK_DISTANCE_MS) {
                increaseDevTriggerClicks();
            } else {
                // Resetting before counting makes the late click start a new sequence at 1 instead
                // of being dropped.
                resetDevTrigger();
                increaseDevTriggerClicks();
            }
        } else {
            increaseDevTriggerClicks();
        }

        if (isDevOptionTriggered()) {
            // Blocks clicks during the delay so extra taps can't start another sequence; the
            // delayed task makes the view clickable again.
            view.setClickable(false);
            triggerDevOption(view);
        }
    }

    private void resetDevTrigger() {
        devTriggerClicks = 0;
        lastDevTriggerClick = 0;
    }

    private void showDevTriggerInfo() {
        // After two clicks this logs 3.
        int clicksUntilDevOptionAccess = DEV_CLICK_THRESHOLD - devTriggerClicks;
        LOG.d(clicksUntilDevOptionAccess + " clicks to be a developer.");
    }

    private void triggerDevOption(final View view) {
        // Clearing the counter first means the next sequence after the test screen starts from
        // zero.
        resetDevTrigger();

        ToastCreator.showLongToast(view.getContext(), "Will show dev options in 3 sec.");
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);

                Intent intent = new Intent(view.getContext(), QuizletTestActivity.class);
                // The context comes from the view, and this flag lets startActivity work even when
                // that context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            }
        }, 3000);


    }

    public View.OnLongClickListener getOnLongClick(final Context context) {
        if (isTestDevice(context)) {
            return new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Every class from SemperClass.getAll is uninstalled, then the class feature
                    // user name is stored as an empty string; returning true consumes the long
                    // click.
                    ClassUninstallHelper classUninstallHelper = new ClassUninstallHelper(context);

                    for (SemperClass allClass : SemperClass.getAll()) {
                        classUninstallHelper.uninstall(false, allClass);
                    }

                    ProxyPreferences.setPreferenceString(APP_PREFERENCE.CLASS_FEATURE_USER_NAME, "");

                    return true;
                }
            };
        } else {
            return null;
        }
    }

    public View.OnClickListener getOnclick(final Context context) {
        if (isTestDevice(context)) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVersionNumberClick(v);
                }
            };
        } else {
            return null;
        }
    }

}

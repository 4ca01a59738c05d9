/*
 * Decides whether a bridge post hook may run its normal action, or diverts the user into the
 * unfinished Bubbles flow instead; callers proceed only on a true result.
 */
package co.syvizo.m.getpacks.bridge;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.BoardingAnalyticsEvent;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;

public class BridgeHookSafeguard {

    private static final LLog LOG = LLogImpl.getLogger(BridgeHookSafeguard.class, true);

    /** Blocks execution if Bubbles are running */
    public static boolean prePostHookEmpty(Context context) {
        if (BubblesPreferences.isBubblesRunning()) {
            BoardingAnalyticsEvent.get().noteRemindFromNoContent();

            // The current step supplies the target intent, so the user is sent to the Bubbles step
            // currently recorded in preferences rather than to a fixed screen.
            Intent intent = BubblesPreferences.getCurrentStep().getIntent(context);
            context.startActivity(intent);

            LOG.i("Bubbles not finished, diverting bridge hook and aborting execution");

            return false;
        } else {
            LOG.v("Nothing blocks bridge, execute normal");

            return true;
        }
    }
}

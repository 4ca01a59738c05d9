/*
 * Post hook that performs the same diversion as the blocking branch of
 * BridgeHookSafeguard.prePostHookEmpty, recording the remind event and starting the current
 * Bubbles step's intent, but with no safeguard check and no bridging analytics.
 */
package co.syvizo.m.getpacks.bridge;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.BoardingAnalyticsEvent;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;

public class InBubblesPostHook implements PostHook {

    private static final LLog LOG = LLogImpl.getLogger(InBubblesPostHook.class, true);

    @Override
    public void run(Context context) {
        BoardingAnalyticsEvent.get().noteRemindFromNoContent();

        Intent intent = BubblesPreferences.getCurrentStep().getIntent(context);
        context.startActivity(intent);

        LOG.i("Bubbles not finished, diverting bridge hook and aborting execution");
    }
}

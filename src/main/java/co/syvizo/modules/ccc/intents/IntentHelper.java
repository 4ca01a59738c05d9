/*
 * Static helper that sets activity launch flags on a given intent.
 */
package co.syvizo.modules.ccc.intents;

import android.content.Intent;

import co.syvizo.modules.log.LLog;

public class IntentHelper {

    private static final LLog LOG = LLog.getLogger(IntentHelper.class);

    private IntentHelper() {}

    /**
     * Overwrites every existing flag on the intent, since setFlags replaces rather than adds; a
     * null intent throws.
     */
    public static void setSingleTopClearTop(final Intent i) {
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}

/*
 * Static helper that overwrites an intent's flags with SINGLE_TOP and CLEAR_TOP; setFlags discards
 * any flags set earlier.
 */
package co.syvizo.a.intents;

import android.content.Intent;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class IntentHelper {

    private static final LLog LOG = LLogImpl.getLogger(IntentHelper.class);

    private IntentHelper() { }

    public static void setSingleTopClearTop(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}

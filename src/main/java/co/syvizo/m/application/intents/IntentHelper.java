package co.syvizo.m.application.intents;

import android.content.Intent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class IntentHelper {

    private static final LLog LOG = LLogImpl.getLogger(IntentHelper.class);

    private IntentHelper() { }

    /**
     * setFlags replaces any flags already on the intent, so call this before any addFlags calls,
     * not after.
     */
    public static void setSingleTopClearTop(Intent i) {

        // Recycle an existing instance of the target activity and clear the activities above it
        i.setFlags(  Intent.FLAG_ACTIVITY_CLEAR_TOP         | Intent.FLAG_ACTIVITY_SINGLE_TOP);

    }

}

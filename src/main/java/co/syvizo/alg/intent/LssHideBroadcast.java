/*
 * Broadcast intent announcing that the lock screen was hidden, identified only by a fixed action
 * string. The no-argument constructor passes that action to ServiceToAppIntent, which also adds
 * its marker extra. getIntentFilter lets a receiver register for the action, and isIntent lets it
 * recognise a received intent.
 */
package co.syvizo.alg.intent;

import android.content.Intent;
import android.content.IntentFilter;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LssHideBroadcast extends ServiceToAppIntent {

    private static final LLog LOG = LLogImpl.getLogger(LssHideBroadcast.class);
//##################################################################################################
// Static Section
//##################################################################################################

    public static final String UYB_LOCKSCREEN_HIDING_SUCCESSFUL = "co.syvizo.modules.lss.LOCKSCREEN_HIDE_ACTION";

    public static boolean isIntent(Intent intent) {
        // A null intent or a null action gives false. Otherwise only an exact, case-sensitive
        // match with the constant counts.
        if (intent != null && intent.getAction() != null) {
            return UYB_LOCKSCREEN_HIDING_SUCCESSFUL.equals(intent.getAction());
        } else {
            return false;
        }
    }

//region Constructors
    //##############################################################################################
    // Constructors
    //##############################################################################################

    public LssHideBroadcast() {
        // The action is the only thing that tells this broadcast apart from the show broadcast,
        // which shares the same base extra.
        super(UYB_LOCKSCREEN_HIDING_SUCCESSFUL);
    }

    /**
     * Matches on this action alone. The marker extra set by the base class plays no part in
     * matching.
     */
    public static IntentFilter getIntentFilter() {
        return new IntentFilter(UYB_LOCKSCREEN_HIDING_SUCCESSFUL);
    }
//endregion Constructors

//region Overrides
//##################################################################################################
// Overrides
//##################################################################################################


    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
//endregion Overrides
}

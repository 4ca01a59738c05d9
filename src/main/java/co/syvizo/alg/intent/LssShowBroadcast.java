/*
 * Broadcast intent announcing that the lock screen is showing, identified by a fixed action
 * string. The constructor passes that action to ServiceToAppIntent, which adds its marker extra,
 * and isIntent recognises the same action on the receiving side.
 */
package co.syvizo.alg.intent;

import android.content.Intent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LssShowBroadcast extends ServiceToAppIntent {

    private static final LLog LOG = LLogImpl.getLogger(LssShowBroadcast.class);
//##################################################################################################
// Static Section
//##################################################################################################

    public static final String UYB_LOCKSCREEN_IS_SHOWING_ACTION = "co.syvizo.modules.lss.LOCKSCREEN_SHOW_ACTION";

    public static boolean isIntent(Intent intent) {
        // A null intent or a null action gives false. Otherwise the action must equal the constant
        // exactly.
        if (intent != null && intent.getAction() != null) {
            return UYB_LOCKSCREEN_IS_SHOWING_ACTION.equals(intent.getAction());
        } else {
            return false;
        }
    }

//region Constructors
    //##############################################################################################
    // Constructors
    //##############################################################################################

    public LssShowBroadcast() {
        // This action is what isIntent tests. The extra added by the base class is not part of
        // that check.
        super(UYB_LOCKSCREEN_IS_SHOWING_ACTION);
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

/*
 * Creates the intent that starts LockscreenActivity. It is built only through the static create
 * method, which fixes the target activity and the launch flag.
 */
package co.syvizo.alg.intent;

import android.content.Context;
import android.content.Intent;

import co.syvizo.alg.activities.LockscreenActivity;

public class ShowLockscreenIntent extends Intent {


//##################################################################################################
// Static Section
//##################################################################################################

    public static ShowLockscreenIntent create(Context context) {
        // The private constructor makes this the only way to obtain an instance.
        return new ShowLockscreenIntent(context);
    }


//region Constructors
    //##############################################################################################
    // Constructors
    //##############################################################################################
    private ShowLockscreenIntent(Context context) {
        super(context, LockscreenActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity. setFlags replaces any flags set earlier.
        this.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
//endregion Constructors


}

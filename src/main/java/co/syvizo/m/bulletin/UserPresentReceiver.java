/*
 * A broadcast receiver built with the USER_PRESENT origin. When a broadcast arrives and the
 * keyguard no longer restricts input, it runs onAction on the ShoutbarItem stored earlier by
 * setItem, then clears it, so a stored item acts at most once. The item lives in a static field
 * shared by every instance and caller.
 */
package co.syvizo.m.bulletin;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.broadcast.UybBroadcastReceiver;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bulletin.shoutbar.items.ShoutbarItem;

public class UserPresentReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(UserPresentReceiver.class, true);

    public UserPresentReceiver() {
        super(InitCallOrigin.USER_PRESENT);
    }

    /**
     * Null means nothing is pending. Only setItem and onReceiveUyb change it.
     */
    private static ShoutbarItem displayable = null;
    
    /**
     * Replaces any item still pending; passing null clears it.
     */
    public static void setItem(ShoutbarItem item) {
        UserPresentReceiver.displayable = item;
    }
    
    public static void prepare() {
    }

    @Override
    public void onReceiveUyb(Context context, Intent intent) {
        LOG.v("onReceive()");

        // While input is restricted the item is kept for a later broadcast. If onAction throws,
        // the clearing line is not reached and the item stays.
        if (isInputUnrestricted(context)) {
            LOG.v("isInputUnrestricted() == true");
            performAction(context);
            displayable = null;
        }
    }

    private boolean isInputUnrestricted(Context context) {
        // inKeyguardRestrictedInputMode returns true while the keyguard is showing or in a
        // restricted input state, so the result is true only once the user can use the device.
        final KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isNotRestricted = ! keyguard.inKeyguardRestrictedInputMode();

        if (isNotRestricted) {
            LOG.v("isNotRestricted == true");
           
        } else {
            LOG.i("isNotRestricted == false");
        }
        return isNotRestricted;
    }

    private void performAction(Context context) {

        // With no stored item, a received broadcast only logs.
        if (null != displayable) {
            displayable.onAction();
        } else {
            LOG.v("performAction - displayable == NULL, nothing to do");
        }
    }
}

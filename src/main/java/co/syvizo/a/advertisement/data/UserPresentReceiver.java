/*
 * Receiver registered under the USER_PRESENT identifier that runs one pending shoutbar item's
 * action once input is no longer restricted by the keyguard. The item lives in a static field
 * shared by all receiver instances: setItem stores it, and onReceive runs and then clears it.
 */
package co.syvizo.a.advertisement.data;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.shoutbar.items.ShoutbarItem;

public class UserPresentReceiver extends UybBroadcastReceiver
{
    private static final LLog LOG = LLogImpl.getLogger(UserPresentReceiver.class);
    private static ShoutbarItem displayable;

    public UserPresentReceiver() {
        super(UybBroadcastReceiverIdent.USER_PRESENT);
    }

    public static void setItem(ShoutbarItem displayable) {
        UserPresentReceiver.displayable = displayable;
    }

    public static void prepare() {}

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LOG.v("onReceive()");
        // While the keyguard still restricts input, the item is kept so a later broadcast can run
        // it.
        if (shouldShowAds(context)) {
            LOG.v("shouldShowAds()");
            performAction();
            // Cleared after running, so an item fires once per setItem call; with no item set,
            // nothing happens.
            displayable = null;
        }
    }

    private boolean shouldShowAds(Context context)
    {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isNotRestricted = !keyguard.inKeyguardRestrictedInputMode();

        if (isNotRestricted) LOG.v("isNotRestricted == true");
        else LOG.i("isNotRestricted == false");

        return isNotRestricted;
    }

    private void performAction()
    {
        if (displayable != null) displayable.onAction();
    }
}

/*
 * Runs the wrapped intent as an in-process broadcast through LocalBroadcastManager, so only
 * receivers registered with that manager get it.
 */
package co.syvizo.modules.lockscreen.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class ShortcutSendBroadcastIntentWrapper extends ShortcutIntentWrapperBase {

    public ShortcutSendBroadcastIntentWrapper(Intent intent) {
        super(intent);
    }

    @Override
    public void execute(Context context) {

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);

        // When no manager is returned, the broadcast is silently skipped.
        if(lbm != null) {
            lbm.sendBroadcast(mIntent);
        }

    }

}

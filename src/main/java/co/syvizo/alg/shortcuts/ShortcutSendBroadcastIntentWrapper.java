/*
 * Delivers the wrapped intent as an in-process broadcast through the support library's
 * LocalBroadcastManager. Only receivers registered with that manager in this app get it, not
 * system-wide receivers.
 */
package co.syvizo.alg.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class ShortcutSendBroadcastIntentWrapper extends ShortcutIntentWrapperBase {

    public ShortcutSendBroadcastIntentWrapper(Intent toStart) {
        super(toStart);
    }

    @Override
    public void execute(Context context) {

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);

        // When no manager instance is returned, nothing is sent and no error is raised.
        if (broadcastManager != null) {
            broadcastManager.sendBroadcast(mIntent);
        }
    }
}

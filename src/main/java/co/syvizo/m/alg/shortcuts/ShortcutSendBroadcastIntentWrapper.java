/*
 * Runs the shortcut by sending its intent as a LocalBroadcastManager broadcast, which reaches only
 * receivers registered within this application's process.
 */
package co.syvizo.m.alg.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class ShortcutSendBroadcastIntentWrapper extends ShortcutIntentWrapperBase
{
    public ShortcutSendBroadcastIntentWrapper(Intent intent)
    {
        super(intent);
    }

    @Override
    public void execute(Context context)
    {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        // If no manager is returned, the broadcast is silently skipped.
        if (manager != null) manager.sendBroadcast(mIntent);
    }
}

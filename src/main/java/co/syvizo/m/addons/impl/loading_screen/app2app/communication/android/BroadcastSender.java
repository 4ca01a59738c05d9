/*
 * Sends broadcast Intents through the application context.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication.android;

import android.content.Context;
import android.content.Intent;

class BroadcastSender implements BroadcastSendable {

    private final Context context;

    public BroadcastSender(Context context) {
        // Keeps the application context rather than the given one, so an Activity passed in is not
        // held by this sender.
        this.context = context.getApplicationContext();
    }

    @Override
    public void sendBroadcast(Intent intent) {
        this.context.sendBroadcast(intent);
    }
}

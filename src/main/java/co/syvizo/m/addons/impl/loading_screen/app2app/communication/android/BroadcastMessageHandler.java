/*
 * Callback through which BroadcastReceiver passes on each intent that matches its registered
 * action.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication.android;

import android.content.Intent;

public interface BroadcastMessageHandler {

    void handleReceivedMessage(Intent received);

}

/*
 * Abstracts sending an Android broadcast Intent so the sending side can be swapped behind one
 * method.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication.android;

import android.content.Intent;

public interface BroadcastSendable {

    void sendBroadcast(Intent intent);

}

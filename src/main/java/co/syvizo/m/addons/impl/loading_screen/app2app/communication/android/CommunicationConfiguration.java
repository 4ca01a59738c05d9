/*
 * Builds the broadcast transport as a BroadcastConnection bound to a new BroadcastReceiver and
 * returns it as an AndroidConnectable. The receiver later registers with the connection as its
 * handler.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication.android;

import android.content.Context;

public class CommunicationConfiguration {

    public static AndroidConnectable getAndroidConnectable(Context context) {
        BroadcastConnection connection = new BroadcastConnection(context);
        connection.bind(new BroadcastReceiver(context));

        return connection;
    }

}

/*
 * Android broadcast receiver that listens for a single action and forwards matching intents to a
 * BroadcastMessageHandler. register sets the handler and action and registers with the application
 * context; unregister reverses this and clears the handler. Within this package the name
 * BroadcastReceiver refers to this subclass, not the framework class.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class BroadcastReceiver extends android.content.BroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(BroadcastReceiver.class, true);

    private Context context;
    private BroadcastMessageHandler handler;
    private String action;

    public BroadcastReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    private IntentFilter getIntentFilter(String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent received) {
        LOG.v("onReceive()");

        // Intents with another action are dropped. A missing handler means nothing should be
        // listening, so the receiver unregisters itself.
        if (received != null && received.getAction().equals(action)) {
            if (handler != null) {
                handler.handleReceivedMessage(received);
            } else {
                LOG.e("Handler must not be null!");
                unregister();
            }
        }
    }

    public void register(BroadcastMessageHandler handler, String action) {
        LOG.v("register()");
        this.handler = handler;
        this.action = action;
        this.context = context.getApplicationContext();
        context.registerReceiver(this, getIntentFilter(action));
    }

    public void unregister() {
        LOG.v("unregister()");

        try {
            // Throws IllegalArgumentException if the receiver is not currently registered, for
            // example on a repeated unregister. That is reported rather than propagated, and the
            // handler is cleared either way.
            context.unregisterReceiver(this);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        handler = null;
    }

}

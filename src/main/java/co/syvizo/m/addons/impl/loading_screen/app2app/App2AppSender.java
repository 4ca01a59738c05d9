/*
 * Delivers App2App messages and wake-up signals to another app's package as explicit-package
 * broadcasts, fire-and-forget, with no reply awaited. send lets the message write itself into the
 * intent, while sendWakeup builds a launcher-style intent that carries a boolean suppress flag.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessage;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class App2AppSender {

    private static final String ACTION_APP_2_APP = "co.syvizo.ACTION_APP_2_APP";
    private static final String EXTRA_SUPPRESS_HANDSHARE = "co.syvizo.WAKE_UP.SUPPRESS";
    private static final LLog LOG = LLogImpl.getLogger(App2AppSender.class, true);

    private final Context context;

    public App2AppSender(Context context) {
        // Only the application context is kept, so a sender built from an Activity or Service does
        // not hold on to that component.
        this.context = context.getApplicationContext();
    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void send(App2AppMessage messageToSend, String receiverPackage) {
        LOG.v("send");

        Intent intent = new Intent();
        intent.setPackage(receiverPackage);
        intent.setAction(ACTION_APP_2_APP);
        messageToSend.putInto(intent, context);

        context.sendBroadcast(intent);
        LOG.i("App2AppMessage sent! msg: " + messageToSend);

        // The broadcast has already gone out at this point. A main-thread call is only reported
        // through ExceptionHandler, not blocked, and off the main thread no acknowledgement wait
        // is started.
        if (isOnMainThread()) {
            ExceptionHandler.logAndSendException(new IllegalStateException("App2AppMessage sent on MainThread! Msg: " + messageToSend));
        } else {
            LOG.v("Request-received-check disabled by constants.");
        }
    }

    public void sendWakeup(String packageName) {
        // Defaults to not suppressing the handshake.
        sendWakeup(packageName, false);
    }

    public void sendWakeup(String packageName, boolean suppressHandshake) {
        LOG.v("sendWakeup");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Lets the broadcast reach packages in the stopped state, such as apps that were installed
        // but never launched or were force-stopped, which Android otherwise skips.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra(EXTRA_SUPPRESS_HANDSHARE, suppressHandshake);
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }
}

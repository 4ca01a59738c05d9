/*
 * Broadcast intent carrying a SyncEcho from the sync service to the app on a fixed action; the
 * echo is written in at construction, and the broadcast goes out only when the service's current
 * wish asks for echoes.
 */
package co.syvizo.m.synchronization.intents;

import android.content.Intent;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.synchronization.misc.SynchronizationService;
import co.syvizo.m.synchronization.objects.SyncEcho;

public class SyncEchoIntent extends Intent {

    private final SynchronizationService syncService;

    private SyncEchoIntent(SyncEcho echo, SynchronizationService context) {
        super("co.syvizo.a.comm.broadcast.SERVICE_TO_APP");
        this.syncService = context;

        // A null echo is reported rather than thrown, so the intent is still built, just without
        // echo extras.
        if (echo == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("echo cant be null"));
        } else {
            echo.putInto(this);
        }

    }

    public static SyncEchoIntent create(SyncEcho echo, SynchronizationService context) {
        return new SyncEchoIntent(echo, context);
    }

    public void sendBroadcastIfRequired() {
        if (syncService.getSyncWish().shouldSendEchos()) {
            syncService.sendBroadcast(this);
        }
    }
}

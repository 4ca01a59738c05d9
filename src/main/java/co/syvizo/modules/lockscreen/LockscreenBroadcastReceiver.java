package co.syvizo.modules.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.SkipExecutor;
import co.syvizo.modules.puzzle.data.SkipParameters;

/**
 * This class listens for intents that trigger a skip even if the lock screen activity
 * for UYB does not have the focus.
 * <p/>
 * The trigger for such an event will be a notification, so this broadcast receiver will
 * be notified upon a tap on the notification which is handled internally as a dismiss.
 */
public class LockscreenBroadcastReceiver extends BroadcastReceiver {
    private static final LLog LOG = LLog.getLogger(LockscreenBroadcastReceiver.class);

    private final SkipExecutor skipExecutor;

    /**
     * The executor is fixed at construction, so this receiver must be registered in code rather
     * than declared in the manifest.
     */
    public LockscreenBroadcastReceiver(SkipExecutor skipExecutor) {
        this.skipExecutor = skipExecutor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are never read; whatever the registered filter lets in
        // becomes a skip from LSS.
        skipExecutor.skipRound(context, SkipParameters.fromLSS());
    }
}

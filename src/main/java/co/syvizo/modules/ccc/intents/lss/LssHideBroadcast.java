/*
 * Builds and decodes the service's hide-lock-screen broadcast, which may carry, as an enum
 * ordinal, the reason no lock screen is shown. Receivers register with getIntentFilter, test with
 * isIntent and rebuild a typed copy with tryExtractFrom.
 */
package co.syvizo.modules.ccc.intents.lss;

import android.content.Intent;
import android.content.IntentFilter;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLogExternal;
import co.syvizo.modules.lss.service.NoLockscreenReason;

public class LssHideBroadcast extends ServiceToAppIntent {

    private static final String ACTION_HIDE = "co.syvizo.modules.lss.LOCKSCREEN_HIDE_ACTION";
    private static final String HIDE_REASON_EXTRA = "HIDE_REASON_EXTRA";

    private static final LLogExternal LOG = LLogExternal.getLogger(LssHideBroadcast.class);

    public LssHideBroadcast(NoLockscreenReason noLockscreenReason) {
        super(ACTION_HIDE);

        if (noLockscreenReason != null) {
            // Only the ordinal travels, so sender and receiver must share the same enum order. A
            // null reason leaves the extra out.
            putExtra(HIDE_REASON_EXTRA, noLockscreenReason.ordinal());
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION_HIDE);
    }

    public static boolean isIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            return ACTION_HIDE.equals(intent.getAction());
        } else {
            return false;
        }
    }

    public static LssHideBroadcast tryExtractFrom(Intent intent) {

        LssHideBroadcast broadcast = null;

        if (ACTION_HIDE.equals(intent.getAction())) {

            // ERROR is the fallback. A missing extra reads as -1, and any ordinal outside 0 to
            // values().length - 1 fails the range check, so both cases decode as ERROR. The
            // rebuilt broadcast therefore always carries an ordinal.
            NoLockscreenReason reason = NoLockscreenReason.ERROR;

            int ordinal = intent.getIntExtra(HIDE_REASON_EXTRA, -1);

            if (ordinal >= 0 && ordinal < NoLockscreenReason.values().length) { // Valid ordinal
                try {
                    reason = NoLockscreenReason.values()[ordinal];
                } catch (Exception e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }

            broadcast = new LssHideBroadcast(reason);
        }

        return broadcast;
    }

}

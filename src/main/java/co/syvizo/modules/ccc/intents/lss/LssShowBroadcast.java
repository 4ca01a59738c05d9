/*
 * Builds the service's show-lock-screen broadcast, which may carry one set of lock-screen
 * arguments as a Parcelable extra, and reads those arguments back on the receiving side.
 */
package co.syvizo.modules.ccc.intents.lss;

import android.content.Intent;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLogExternal;
import co.syvizo.modules.lss.service.LockscreenArgs;

import java.util.Queue;

public class LssShowBroadcast extends ServiceToAppIntent {

    private static final String ACTION_SHOW = "co.syvizo.modules.lss.LOCKSCREEN_SHOW_ACTION";
    private static final String EXTRA_ARGS = "EXTRA_ARGS";

    private static final LLogExternal LOG = LLogExternal.getLogger(LssShowBroadcast.class);

    public LssShowBroadcast(Queue<LockscreenArgs> lockscreenExtrasQueue) {
       super(ACTION_SHOW);

        if (lockscreenExtrasQueue == null || lockscreenExtrasQueue.isEmpty()) {
            LOG.d("start lockscreen without extras");
            return;
        }

        // poll removes the head of the caller's queue, so each broadcast consumes one queued entry
        // and later broadcasts get the following entries in order.
        LockscreenArgs args = lockscreenExtrasQueue.poll();
        LOG.i("start lockscreen with extras");
        putExtra(EXTRA_ARGS, args);
    }

    public static LockscreenArgs tryExtract(Intent intent) {

        LockscreenArgs r = null;
        // The action is not checked, so any intent with this extra yields its arguments. A failed
        // read is reported and gives null.
        if (intent != null && intent.getExtras() != null) {
            try {
                r = intent.getParcelableExtra(EXTRA_ARGS);
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
            LOG.v("found LockscreenArgs " + r);
        }

        return r;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    public static boolean isIntent(Intent intent) {
        if (intent != null && intent.getAction() != null) {
            return ACTION_SHOW.equals(intent.getAction());
        } else {
            return false;
        }
    }

}

/*
 * Broadcast receiver that is reached through the explicit intent from createIntent. On each
 * broadcast it logs receipt, and while bubbles are reported as not running it logs two more lines
 * naming the bulk update request and response types; logging is its only effect.
 */
package co.syvizo.m.classroom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.classroom.sync.requests.ClassBulkUpdateRequest;
import co.syvizo.m.classroom.sync.response.ClassBulkUpdateResponse;

public class ClassBulkUpdateReceiver extends BroadcastReceiver {
    private static final LLog LOG = LLogImpl.getLogger(ClassBulkUpdateReceiver.class, true);

    public static Intent createIntent(Context context) {
        return new Intent(context, ClassBulkUpdateReceiver.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.i("onReceive()");
        // The flag is read statically, so no context is needed; when bubbles are running only the
        // first log line appears.
        if (!BubblesPreferences.isBubblesRunning()) {
            LOG.i("schedule now " + ClassBulkUpdateRequest.class.getSimpleName());
            LOG.e(ClassBulkUpdateResponse.class.getSimpleName() + " is disabled. Won't schedule");
        }
    }
}

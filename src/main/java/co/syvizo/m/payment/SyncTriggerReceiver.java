/*
 * Schedules a PaymentPurchaseSyncRequest through UybSpiceManager for every broadcast it receives;
 * the intent's contents are never read, so each delivery queues one sync request.
 */
package co.syvizo.m.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;

public class SyncTriggerReceiver extends BroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(SyncTriggerReceiver.class, true);

    @Override
    public void onReceive(Context context, Intent intent) {
        LOG.v("onReceive()");

        UybSpiceManager.schedule(new PaymentPurchaseSyncRequest());
    }
}

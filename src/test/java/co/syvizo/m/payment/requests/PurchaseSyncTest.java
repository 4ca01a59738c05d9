package co.syvizo.m.payment.requests;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.payment.SyncTriggerReceiver;
import co.syvizo.m.payment.data.GooglePurchaseDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchase sync: it needs a user, keeps the stored purchases until the server has taken them,
 * and sets the next run for a day later through SyncTriggerReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSyncTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutAUserNothingIsSent() {
        GooglePurchaseDao.addOldUserPurchase();

        PaymentPurchaseSyncResponse response = new PaymentPurchaseSyncRequest().tryLoadDataFromNetwork(app);

        assertEquals(AsyncResponse.Result.Error, response.getResult());
        assertEquals(1, GooglePurchaseDao.queryForAll().size());
    }

    @Test
    public void anUnreachableServerKeepsThePurchasesAndTheNextSyncIsSetForTomorrow() throws Exception {
        String pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(
                KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----";
        RestClientKeyDao.createOrUpdate(new RestClientKey(pem, 7));
        GooglePurchaseDao.addOldUserPurchase();
        long now = System.currentTimeMillis();

        // the request waits for the billing set-up, which answers on the main thread
        FutureTask<PaymentPurchaseSyncResponse> sync = new FutureTask<>(() -> new PaymentPurchaseSyncRequest().tryLoadDataFromNetwork(app));
        new Thread(sync).start();
        while (!sync.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }

        assertEquals(AsyncResponse.Result.Error, sync.get().getResult());
        assertEquals(1, GooglePurchaseDao.queryForAll().size());
        ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(SyncTriggerReceiver.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(next.getTriggerAtMs() >= now + AlarmManager.INTERVAL_DAY);
    }
}

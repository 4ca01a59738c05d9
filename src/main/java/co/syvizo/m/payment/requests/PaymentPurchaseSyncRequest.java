/*
 * Runs one background purchase sync: it waits for the billing adapter to initialize, has the
 * adapter store its purchases and tear down, uploads each stored Google purchase, downloads the
 * server's activations, and then rewrites local tables from both results in one transaction. The
 * purchases accepted by the server and the downloaded activations are kept in instance lists that
 * the merge step reads, so upload must come before download and both must come before the merge. A
 * one-count latch, released by the adapter's init callback, gates the whole run, and a daily alarm
 * for the next run is armed once the store is ready.
 */
package co.syvizo.m.payment.requests;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.UserUtils;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.comm.rest.misc.RestClientFactory;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.payment.SemperBillingAdapter;
import co.syvizo.m.payment.SyncTriggerReceiver;
import co.syvizo.m.payment.data.Activation;
import co.syvizo.m.payment.data.ActivationDao;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.data.GooglePurchaseDao;
import co.syvizo.m.payment.events.PaymentUpSyncOkEvent;
import co.syvizo.m.payment.google.BillingV3Adapter;
import co.syvizo.m.sync.misc.SyncFlag;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.sync.spice.exception.IgnoreSyncFlagInReleaseException;

import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Each instance serves one run only, because the latch cannot be reset and the lists are never
 * cleared, so schedule() hands a fresh instance to the spice manager every time.
 */
public class PaymentPurchaseSyncRequest extends AsyncNetworkRequest<PaymentPurchaseSyncResponse> implements BillingV3Adapter.OnInitializedListener, SemperBillingAdapter.OnProductsFetchedListener {

    private final static LLog LOG = LLogImpl.getLogger(PaymentPurchaseSyncRequest.class, true);

    /* ================================================================================================================
     * Constants
     * ================================================================================================================ */

    private static final int ALARM_REQUEST_CODE = 4564576;
    private static final long MAX_WAIT_FOR_RESPONSE = 1000l * 10;

    /* ================================================================================================================
     * Members
     * ================================================================================================================ */

    private List<GooglePurchase> uploadedPurchases;
    /**
     * Filled by downsyncPurchases and read by mergePurchases, which replaces every local
     * activation with these.
     */
    private List<Activation> downloadedActivations;
    /**
     * Released by onInitFinished whether initialization succeeded or failed; executeRequest only
     * waits on it once.
     */
    private final CountDownLatch countDownLatch;
    /**
     * Stays null until executeRequest creates it, so executeTwoWaySync must only run after that
     * point.
     */
    private SemperBillingAdapter semperBillingAdapter;

    public PaymentPurchaseSyncRequest() {
        super(PaymentPurchaseSyncResponse.class, TrackAsyncTimingDetails.OFF);

        this.uploadedPurchases = new ArrayList<>();
        this.downloadedActivations = new ArrayList<>();
        this.countDownLatch = new CountDownLatch(1);
    }

    /* ================================================================================================================
     * Utils
     * ================================================================================================================ */

    private boolean downsyncPurchases() {

        LOG.v("downsyncPurchases()");

        try {
            PurchaseDownsyncResponse response = RestClientFactory.<PurchaseDownsyncResponse>getRestClient(RouteIdentifier.Activations)
                    .sendGetRequest(RouteIdentifier.Activations, PurchaseDownsyncResponse.class);
            LOG.i("DownsyncResponse: " + response);

            // A success response with a null activation list still falls through to false, and in
            // that case nothing is reported to the exception handler.
            if (response.wasSuccess()) {

                List<Activation> activations = response.getActivations();

                if (null != activations) {
                    LOG.i("Activations downloaded. Size: " + activations.size());
                    for (Activation activation : activations) {
                        LOG.i("Download activation: " + activation);
                    }

                    this.downloadedActivations.addAll(activations);
                    // The event carries the total count held in downloadedActivations, so after
                    // one successful call it equals the number just downloaded.
                    new PaymentUpSyncOkEvent(downloadedActivations.size()).send();
                    return true;
                }
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("Downsync failed! : " + response.toString()));
            }
        } catch (RestClientSendException e) {
           ExceptionHandler.logAndSendException(e);
        }

        return false;
    }

    private PaymentPurchaseSyncResponse executeTwoWaySync() {

        LOG.v("executeTwoWaySync()");

        // The adapter stores its purchases and is torn down before upsyncPurchases reads every
        // purchase from GooglePurchaseDao.
        semperBillingAdapter.storePurchases();
        semperBillingAdapter.tearDown();

        boolean upsync = upsyncPurchases();
        if (! upsync) {LOG.w("upsync == upsync");}

        boolean downsync;

        // Downsync is skipped when upsync failed, so local activations are left untouched on a run
        // where the upload broke off.
        if (upsync) {
            downsync = downsyncPurchases();
        } else {
            downsync = false;
        }

        if (! downsync) {LOG.w("downsync == downsync");}

        // Only a run where both directions succeeded touches the database; any other run returns
        // Error and leaves local purchases for the next attempt.
        if (upsync && downsync) {
            return mergePurchases();
        } else {
            LOG.w("return new PaymentPurchaseSyncResponse(AsyncResponse.Result.Error)");
            return new PaymentPurchaseSyncResponse(AsyncResponse.Result.Error);
        }
    }

    private PaymentPurchaseSyncResponse mergePurchases() {
        LOG.v("mergePurchases()");

        try {
            // The deletes and inserts share one transaction on the purchase DAO's connection
            // source, so an SQLException rolls all of them back and local data stays as it was.
            // Example: with 3 local purchases of which 2 were accepted, those 2 are deleted, the
            // rejected one stays for a later run, and the activation table is rebuilt from the
            // download.
            TransactionManager.callInTransaction(
                    DaoManager.getGooglePurchaseDao().getConnectionSource(),
                    new Callable<Void>() {

                        @Override
                        public Void call() throws Exception {
                            for (GooglePurchase next : uploadedPurchases) {
                                GooglePurchaseDao.delete(next);
                            }

                            ActivationDao.deleteAll();

                            for (Activation nextActivation : downloadedActivations) {
                                ActivationDao.add(nextActivation);
                            }

                            return null;
                        }
                    });


            return new PaymentPurchaseSyncResponse(AsyncResponse.Result.Success);

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new PaymentPurchaseSyncResponse(AsyncResponse.Result.Error);
        }
    }

    public static void schedule() {
        // The request is queued with the spice manager rather than run on the calling thread.
        UybSpiceManager.schedule(new PaymentPurchaseSyncRequest());
    }

    /* ================================================================================================================
     * AsyncNetworkRequest
     * ================================================================================================================ */

    @Override
    protected PaymentPurchaseSyncResponse executeRequest() throws Exception {
        LOG.v("executeRequest()");

        // A build with purchase sync switched off logs the ignored flag and returns Disabled
        // without touching the store or the network.
        if (ConstantsSync.SYNC_SETTING_FOR_Purchase == SyncFlag.NO_SYNC) {
            ExceptionHandler.logException(new IgnoreSyncFlagInReleaseException("ConstantsSync.SYNC_SETTING_FOR_Purchase"));
            return PaymentPurchaseSyncResponse.forDisabled();
        }

        if (UserUtils.isNoUser()) {
            LOG.w("UserUtils.isNoUser() --> will return ERROR for payment sync");
            return new PaymentPurchaseSyncResponse(AsyncResponse.Result.Error);
        } else {
            // do sync

            semperBillingAdapter = new SemperBillingAdapter(getContext(), SemperBillingAdapter.InitMode.Auto, this);
            // Blocks for at most 30 seconds, and returns as soon as onInitFinished counts the
            // latch down.
            countDownLatch.await(30000L, TimeUnit.MILLISECONDS);

            // The run goes on if either the latch was released or the adapter reports itself
            // initialized. Because onInitFinished counts down even on failure, a failed init still
            // goes on to the sync.
            boolean isLatchCleared = countDownLatch.getCount() != 1;
            if (! isLatchCleared && ! semperBillingAdapter.isInitialized()) {
                // Counter of latch is one and store is not ready

                LOG.w("Store did not clear latch");
                PaymentPurchaseSyncResponse paymentPurchaseSyncResponse = new PaymentPurchaseSyncResponse(AsyncResponse.Result.Error);
                return paymentPurchaseSyncResponse;
            }

            // The next alarm is armed before the sync runs, so a day-later retry exists even when
            // this run returns Error.
            scheduleNextSync();
            return executeTwoWaySync();
        }
    }

    private void scheduleNextSync() {
        LOG.v("scheduleNextSync()");

        // The alarm is one-shot, one day from now, on wall-clock RTC time, which does not wake a
        // sleeping device.
        long nextSync = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;

        AlarmManager mgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getContext(), SyncTriggerReceiver.class);
        // The fixed request code and FLAG_UPDATE_CURRENT give the same PendingIntent on every run,
        // so AlarmManager.set replaces any earlier pending sync alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mgr.set(AlarmManager.RTC, nextSync, pendingIntent);
    }

    /* ================================================================================================================
     * Callbacks
     * ================================================================================================================ */

    @Override
    public void onInitFinished(boolean isSuccess) {
        // Counting down before anything else lets the waiting executeRequest resume even on a
        // failed init; the flag is only logged here.
        countDownLatch.countDown();

        if (! isSuccess) {
            LOG.w("onInitFinished( isSuccess == false)");
        } else {
            LOG.v("onInitFinished( isSuccess == true)");
        }
    }

    /**
     * Product fetch results play no part in this sync.
     */
    @Override
    public void onProductsFetched(boolean successful) { }

    private boolean upsyncPurchases() {
        LOG.v("upsyncPurchases()");

        List<GooglePurchase> gps = GooglePurchaseDao.queryForAll();

        // Purchases the server rejects are reported and skipped while the loop goes on, so a
        // rejection alone never makes this method return false.
        for (GooglePurchase googlePurchase : gps) {
            PurchaseUpsyncRequest upnsyncRequest = new PurchaseUpsyncRequest(googlePurchase);

            try {
                PurchaseUpsyncResponse upSyncResponse = upnsyncRequest.send();

                if (upSyncResponse.wasSuccess()) {
                    uploadedPurchases.add(googlePurchase);
                } else {
                    ExceptionHandler.logAndSendException(new IllegalStateException("Could not upload google purchase: " + googlePurchase));
                }
            } catch (RestClientSendException e) {
                ExceptionHandler.logAndSendException(e);
                // A transport failure aborts the whole upload; purchases already accepted stay in
                // uploadedPurchases, but the caller then skips downsync and the merge.
                return false;
            }
        }

        // Reached even with no stored purchases, in which case the event and log report zero.
        new PaymentUpSyncOkEvent(uploadedPurchases.size()).send();
        LOG.i("Purchases uploaded! Size: " + uploadedPurchases.size());
        return true;
    }

}

/*
 * Runs a batch sync when one is due and blocks the calling thread until it finishes or a timeout
 * passes. When ConstantsSync reports it is time to synchronize, a BatchSyncRequest is scheduled
 * through UybSpiceManager. A one-count latch is released by whichever listener callback fires, and
 * the caller waits on that latch.
 */
package co.syvizo.m.synchronization.misc;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.synchronization.spice.sync.requests.BatchSyncRequest;
import co.syvizo.m.synchronization.spice.sync.responses.BatchSyncResponse;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SyncManager {

    private final Context context;

    public SyncManager(Context context) {
        this.context = context;
    }


    /**
     * Returns at once without scheduling anything when sync is not due. Success, failure and
     * timeout all end the same way, with a plain return and no result. A timeout of zero makes the
     * wait end immediately unless the request has already finished.
     */
    public void executeAndWait(int timeout, TimeUnit timeUnit) {
        boolean executeSync = ConstantsSync.isTimeToSynchronize(context);

        if (executeSync) {
            final CountDownLatch latch = new CountDownLatch(1);
            UybSpiceManager.schedule(new BatchSyncRequest(), new RequestListener<BatchSyncResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    latch.countDown();
                }

                @Override
                public void onRequestSuccess(BatchSyncResponse batchSyncResponse) {
                    latch.countDown();
                }
            });

            try {
                // The boolean from await is ignored, so running out of time looks the same as a
                // completed request. An interruption is caught, logged and sent, and then the
                // method returns.
                latch.await(timeout, timeUnit);
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
    }



}

/*
 * Runs three network syncs one after another on the calling thread and combines their results into
 * a single success or error response. The constructor builds one payment purchase request, one
 * vocabulary knowledge down-sync request and one batch sync request. executeRequest gives each of
 * them the current context, loads it, logs it and, on a development device, shows it as a toast,
 * in the fixed order payment, vocabulary, batch. An exception thrown by a sub-request leaves
 * executeRequest at once, so the later steps do not run. The result is success only when all three
 * responses exist and report success.
 */
package co.syvizo.m.sync.spice.combined;

import co.syvizo.m.alg.knowledge.spice.VocabularyKnowledgeDownSyncRequest;
import co.syvizo.m.alg.knowledge.spice.VocabularyKnowledgeDownSyncResponse;
import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncRequest;
import co.syvizo.m.payment.requests.PaymentPurchaseSyncResponse;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;
import co.syvizo.m.sync.spice.requests.BatchSyncRequest;
import co.syvizo.m.sync.spice.responses.BatchSyncResponse;

/**
 * <b>Trigger a full Synchronization with User feedback.</b>
 * <p/>
 * Executes all required sync actions synchronously, one after another:
 * <ul>
 *     <li>Payment purchase sync</li>
 *     <li>Vocabulary knowledge DOWNSync</li>
 *     <li>Batch UPSync</li>
 * </ul>
 */
public class UserTriggeredSyncRequest extends AsyncNetworkRequest<UserTriggeredSyncResponse>
{
    private static final LLog LOG = LLogImpl.getLogger(UserTriggeredSyncRequest.class, true);

    /**
     * The specific request instance for DownSync of vocabulary knowledge information.
     */
    private final VocabularyKnowledgeDownSyncRequest vocabularyKnowledgeDownSyncRequest;

    /**
     * Created once per instance, so every execution of this request reuses the same batch sync
     * request object.
     */
    private final BatchSyncRequest batchSyncRequest;

    /**
     * Runs first in executeRequest, before the vocabulary and batch steps.
     */
    private final PaymentPurchaseSyncRequest paymentPurchaseSyncRequest;

    public UserTriggeredSyncRequest()
    {
        // Queued at the highest priority, with async timing details switched off.
        super(UserTriggeredSyncResponse.class, TrackAsyncTimingDetails.OFF, Priority.Highest);
        LOG.v("Created UserTriggeredSyncRequest");
        vocabularyKnowledgeDownSyncRequest = new VocabularyKnowledgeDownSyncRequest();
        batchSyncRequest = new BatchSyncRequest();
        paymentPurchaseSyncRequest = new PaymentPurchaseSyncRequest();
    }

    @Override
    protected UserTriggeredSyncResponse executeRequest() throws Exception
    {
        LOG.d("executeRequest()");

        // The sub-request is given this request's context before it loads, and the cast narrows
        // the loaded value to the payment response type.
        PaymentPurchaseSyncResponse paymentPurchaseSyncResponse = (PaymentPurchaseSyncResponse) paymentPurchaseSyncRequest
                .setContext(getContext())
                .loadDataFromNetwork();

        LOG.i("paymentPurchaseSyncResponse == " + paymentPurchaseSyncResponse);

        // Toasts appear only on development devices, so on other devices each step is reported
        // only through the log.
        if (DeviceController.isDevelopmentDeviceBuffered())
        {
            ToastCreator.showShortToast(getContext(), paymentPurchaseSyncResponse.toString());
        }

        // Second step, which runs only after the payment step has returned without throwing.
        VocabularyKnowledgeDownSyncResponse responseKnowledgeUpsync = (VocabularyKnowledgeDownSyncResponse) vocabularyKnowledgeDownSyncRequest
                .setContext(getContext())
                .loadDataFromNetwork();

        LOG.i("responseKnowledgeUpsync == " + responseKnowledgeUpsync);

        if (DeviceController.isDevelopmentDeviceBuffered())
        {
            ToastCreator.showShortToast(getContext(), responseKnowledgeUpsync.toString());
        }

        // Third step: the batch sync runs its up-sync requests and updates its own success and
        // failure counters.
        BatchSyncResponse responseBatchSync = (BatchSyncResponse) batchSyncRequest
                .setContext(getContext())
                .loadDataFromNetwork();

        LOG.i("responseBatchSync == " + responseBatchSync);

        if (DeviceController.isDevelopmentDeviceBuffered())
        {
            ToastCreator.showShortToast(getContext(), responseBatchSync.toString());
        }

        // If any step returned no response, the result is an error, and this branch does not log
        // which response was missing.
        if (responseKnowledgeUpsync != null
                && responseBatchSync != null
                && paymentPurchaseSyncResponse != null)
        {

            // All three responses must report success for the combined request to succeed.
            if (    responseBatchSync.wasSuccess()
                    && responseKnowledgeUpsync.wasSuccess()
                    && paymentPurchaseSyncResponse.wasSuccess())
            {
                LOG.i("UserTriggeredSyncRequest | Success");
                return UserTriggeredSyncResponse.forSuccess();
            }
            else
            {
                // Only the first failing step is logged, checked in the order batch, vocabulary,
                // payment. For example, if vocabulary and payment both fail while batch succeeds,
                // only the vocabulary response is logged.
                if (responseBatchSync.wasSuccess() == false)
                {
                    LOG.e("error in " + responseBatchSync);
                } else {
                    if (responseKnowledgeUpsync.wasSuccess() == false)
                    {
                        LOG.e("error in " + responseKnowledgeUpsync);
                    } else {
                        LOG.e("error in " + paymentPurchaseSyncResponse);
                    }
                }
                return UserTriggeredSyncResponse.forError();
            }
        }
        else
        {
            LOG.w("UserTriggeredSyncRequest | Error");
            return UserTriggeredSyncResponse.forError();
        }
    }

    /**
     * The estimate is the sum of the vocabulary down-sync and batch sync estimates, and the
     * payment step adds nothing. With the batch request's 60 s, the total is 60 s plus the
     * vocabulary estimate.
     */
    @Override
    public long getExpectedDuration()
    {
        return vocabularyKnowledgeDownSyncRequest.getExpectedDuration() +
                batchSyncRequest.getExpectedDuration();
    }
}

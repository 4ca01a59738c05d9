/*
 * Asks the server which purchases are valid for the locally stored subscriptions and applies the
 * answer to the local purchased items. startUpdate gives up with a warning when no private key is
 * stored. Otherwise it collects the subscriptions from PurchaseController and starts a
 * ThreadCallbackTask that POSTs them as JSON. The response is parsed into PurchasedItem objects,
 * wrapped in a ReceivedPurchasesContainer and handed to the callback. The callback records success
 * and result, updates the purchased items against the available purchases only when they were
 * received, and then calls updateFinished.
 */
package co.syvizo.controller;

import android.content.Context;
import android.os.Handler;

import co.syvizo.database.UYBPreference;
import co.syvizo.database.dao.AvailablePurchaseDao;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.AbstractResponseHandler;
import co.syvizo.network.ReceivedPurchasesContainer;
import co.syvizo.network.RestClient;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.util.InputStreamUtils;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class PurchasedItemUpdateImpl extends DataUpdateController {

    private static final LLog LOG = LLogImpl.getLogger(PurchasedItemUpdateImpl.class);
    private static final String METHOD = "getPurchases";
    private static final String PARAMETER = "subscriptions";
    private static final boolean HTTPS = true;
    /**
     * Static mapper shared by every instance. It serialises the subscription list for the request
     * parameter.
     */
    private static ObjectMapper mapper = new ObjectMapper();
    private PurchaseController purchaseController;

    public PurchasedItemUpdateImpl(Context context) {
        super(context);
        purchaseController = new PurchaseController(context);
    }

    @Override
    public void startUpdate(Handler storeHandler) {
        super.startUpdate(storeHandler);
        requestPurchases(createReceivedItemsThreadCallback());
    }

    /**
     * When the private key is missing, only a warning is logged. No task starts, so the callback
     * and its updateFinished call are not reached from this path.
     */
    private void requestPurchases(ThreadCallback<ReceivedPurchasesContainer> createMedalCallback) {
        String privateKey = UYBPreference.getPreferenceString(APP_PREFERENCE.PRIVATE_KEY);
        if (privateKey == null) {
            LOG.w("PRIVATE_KEY == null");
        } else {
            // The subscriptions are read here, before the task starts, and captured by the task as
            // a final list.
            ThreadCallbackTask<ReceivedPurchasesContainer> threadTask = createPurchaseThreadCallbackTask(purchaseController.findSubscriptions(), createMedalCallback);
            threadTask.start();
        }
    }

    private ThreadCallbackTask<ReceivedPurchasesContainer> createPurchaseThreadCallbackTask(final List<PurchasedItem> subscriptions, ThreadCallback<ReceivedPurchasesContainer> createMedalCallback) {
        return new ThreadCallbackTask<ReceivedPurchasesContainer>(createMedalCallback) {
            @Override
            protected ReceivedPurchasesContainer startThreadTask() {
                return tryToRequestPurchases(subscriptions);
            }
        };
    }

    /**
     * POSTs the subscriptions as JSON under the subscriptions parameter. An IOException in this
     * block is reported and turned into a not-received container with an empty list, so the
     * callback still gets a non-null container.
     */
    private ReceivedPurchasesContainer tryToRequestPurchases(final List<PurchasedItem> subscriptions) {
        try {
            String url = StoreController.getUrl(METHOD);
            RestClient restClient = getRestClientForUrl(url, HTTPS);
            restClient.addParameter(PARAMETER, convertObjectsToJSON(subscriptions, mapper));

            AbstractResponseHandler<ReceivedPurchasesContainer> responseHandler = createPurchaseResponseHandler();

            restClient.execute(RestClient.REQUEST_METHOD.POST, responseHandler);
            return responseHandler.getResult();

        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
            return new ReceivedPurchasesContainer(false, new ArrayList<PurchasedItem>());
        }
    }

    private AbstractResponseHandler<ReceivedPurchasesContainer> createPurchaseResponseHandler() {
        // The container from the no-argument constructor is the default result, and handleError
        // returns it.
        return new AbstractResponseHandler<ReceivedPurchasesContainer>(new ReceivedPurchasesContainer()) {
            @Override
            public ReceivedPurchasesContainer handleResponse(InputStream response) {
                return handlePurchaseResponse(response);
            }

            @Override
            protected ReceivedPurchasesContainer handleError(int responseCode, InputStream response, RestClient restClient, RestClient.REQUEST_METHOD requestMethod) {
                handleHttpResponseError(responseCode, response, restClient, requestMethod);
                InputStreamUtils.closeStream(response);
                return getDefaultResult();
            }
        };
    }

    /**
     * The stream is closed before the result is checked. A null parse yields a not-received
     * container with an empty list. Arrays.asList gives a fixed-size list backed by the parsed
     * array.
     */
    private ReceivedPurchasesContainer handlePurchaseResponse(InputStream response) {
        PurchasedItem[] medalContainer = InputStreamUtils.convertResponseToObject(response, PurchasedItem[].class);
        InputStreamUtils.closeStream(response);
        if (medalContainer != null) {
            return new ReceivedPurchasesContainer(true, Arrays.asList(medalContainer));
        }
        return new ReceivedPurchasesContainer(false, new ArrayList<PurchasedItem>());
    }

    /**
     * Passes the DAO's available purchases together with the server's list to the purchase
     * controller.
     */
    private void updatePurchasedItems(List<PurchasedItem> items) {
        purchaseController.updatePurchasedItems(AvailablePurchaseDao.getAvailablePurchases(), items);
    }

    private ThreadCallback<ReceivedPurchasesContainer> createReceivedItemsThreadCallback() {
        return new ThreadCallback<ReceivedPurchasesContainer>() {
            @Override
            public void onThreadTaskFinished(ReceivedPurchasesContainer result) {
                handlePurchaseItems(result);
            }
        };
    }

    /**
     * isSuccess is checked after setSuccess(received), so it reflects this response.
     * updateFinished runs on both branches, after the result is stored.
     */
    private void handlePurchaseItems(ReceivedPurchasesContainer result) {
        List<PurchasedItem> subscriptionContainer = result.getPurchasedItems();
        boolean received = result.isReceived();

        setSuccess(received);
        setResult(result);

        if (isSuccess()) {
            updatePurchasedItems(subscriptionContainer);
        } else {
            LOG.w("Bought items could NOT be requested.");
            LOG.w("Purchases will not be updated.");
        }
        updateFinished();
    }
}

/*
 * Fetches the purchase history from the server for the device locale and rebuilds the local
 * PurchaseHistory table from it. startUpdate starts a ThreadCallbackTask that sends the GET
 * request. The response handler parses a PurchaseHistory array, copies it into the purchaseHistory
 * field and posts the replacement runnable. The runnable clears the table and inserts each entry.
 * The callback then refreshes the payment wall on success, records the Boolean result and calls
 * updateFinished. The field is the only state shared between the response path and the posted
 * runnable.
 */
package co.syvizo.controller;

import android.content.Context;
import android.os.Handler;

import co.syvizo.UYBApplication;
import co.syvizo.billing.v2.PURCHASE_STATE;
import co.syvizo.database.dao.UYBRuntimeExceptionDao;
import co.syvizo.database.dao.WordBundleDao;
import co.syvizo.database.model.PurchaseHistory;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.network.AbstractResponseHandler;
import co.syvizo.network.RestClient;
import co.syvizo.util.InputStreamUtils;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.Locale;
import co.syvizo.m.application.log.LLogImpl;

public class PurchaseHistoryUpdateImpl extends DataUpdateController {

    private static final LLog LOG = LLogImpl.getLogger(PurchaseHistoryUpdateImpl.class);
    private static final String METHOD = "purchase_histories";
    private static final String PARAMETER = "locale";
    private static final boolean HTTPS = true;
    /**
     * Static, so every instance of this updater uses one DAO for the PurchaseHistory table.
     */
    private static UYBRuntimeExceptionDao<PurchaseHistory, Integer> purchaseHistoryDao = createDao(PurchaseHistory.class);
    /**
     * Holds a copy of the last parsed server array. The posted runnable reads it when it runs, not
     * when it is posted.
     */
    private PurchaseHistory[] purchaseHistory;

    /**
     * Clears the whole table, then inserts every server entry. The one timestamp taken before the
     * loop is passed to each insert, so a batch of, say, three new rows shares one synchronizedAt
     * value.
     */
    private Runnable replacePurchasesHistoryThread = new Runnable() {
        @Override
        public void run() {
            clearTable();
            long currentTime = System.currentTimeMillis();
            for (PurchaseHistory historyFromServer : purchaseHistory) {
                addHistoryToDatabase(currentTime, historyFromServer);
            }
        }

        // A failed clear is logged and reported, and the caller still goes on to insert the server
        // entries.
        private void clearTable() {
            try {
                TableUtils.clearTable(UYBApplication.get().getDatabaseHelper().getConnectionSource(), PurchaseHistory.class);
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

    };

    public PurchaseHistoryUpdateImpl(Context context) {
        super(context);
    }

    @Override
    public void startUpdate(Handler storeHandler) {
        super.startUpdate(storeHandler);
        // The callback created here receives the task's Boolean and finishes the update.
        requestPurchaseHistory(createReceivedPurchaseHistoryThreadCallback());
    }

    private void requestPurchaseHistory(ThreadCallback<Boolean> threadCallback) {
        ThreadCallbackTask<Boolean> threadCallbackTask = getPurchaseHistoryThreadCallbackTask(threadCallback);
        threadCallbackTask.start();
    }

    /**
     * Removing any pending copy of the same runnable before posting leaves at most one replacement
     * queued. Because the runnable reads the field at run time, the latest assigned array is the
     * one written.
     */
    private void startReplaceHistory() {
        removeCallbacks(replacePurchasesHistoryThread);
        post(replacePurchasesHistoryThread);
    }

    /**
     * Builds a fresh query for each entry. An SQLException for one entry is reported and
     * swallowed, so the remaining entries are still processed.
     */
    private void addHistoryToDatabase(long currentTime, PurchaseHistory historyFromServer) {
        QueryBuilder<PurchaseHistory, Integer> query = purchaseHistoryDao.queryBuilder();
        try {
            tryToAddToDatabase(currentTime, historyFromServer, query);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Looks up the first local row with the server entry's orderId. With no match, the entry is
     * stamped and inserted. When the server says PURCHASED and the local row says anything else,
     * the local row is deleted and the server entry is inserted in its place. In every other case
     * the local row is left as it is.
     */
    private void tryToAddToDatabase(long currentTime, PurchaseHistory historyFromServer, QueryBuilder<PurchaseHistory, Integer> query) throws SQLException {
        Where<PurchaseHistory, Integer> where = query.where();
        where.eq("orderId", historyFromServer.getOrderId());

        PurchaseHistory historyInLocalDb = purchaseHistoryDao.queryForFirst(query.prepare());

        if(historyInLocalDb == null) {
            historyFromServer.setSynchronizedAt(currentTime);
            purchaseHistoryDao.create(historyFromServer);
        } else if(historyFromServer.getState() == PURCHASE_STATE.PURCHASED && historyInLocalDb.getState() != PURCHASE_STATE.PURCHASED) {
            purchaseHistoryDao.delete(historyInLocalDb);
            purchaseHistoryDao.create(historyFromServer);
        }
    }

    /**
     * Cloning the array means later changes to the caller's array do not alter what the runnable
     * iterates. The clone is shallow, so the PurchaseHistory objects themselves are shared.
     */
    private void replacePurchasesHistory(PurchaseHistory[] purchaseHistory) {
        PurchaseHistory[] historyClone = purchaseHistory.clone();
        this.purchaseHistory = historyClone;
        startReplaceHistory();
    }

    /**
     * Sends a GET with the default locale string, for example "en_US", as the locale parameter.
     * The task's result is whatever the response handler produced, defaulting to false.
     */
    private ThreadCallbackTask<Boolean> getPurchaseHistoryThreadCallbackTask(ThreadCallback<Boolean> threadCallback) {
        return new ThreadCallbackTask<Boolean>(threadCallback) {
            @Override
            protected Boolean startThreadTask() {
                String url = StoreController.getUrl(METHOD);
                RestClient restClient = getRestClientForUrl(url, HTTPS);
                restClient.addParameter(PARAMETER, Locale.getDefault().toString());

                AbstractResponseHandler<Boolean> responseHandler = createPurchaseHistoryResponseHandler();

                restClient.execute(RestClient.REQUEST_METHOD.GET, responseHandler);

                return responseHandler.getResult();
            }
        };
    }

    private AbstractResponseHandler<Boolean> createPurchaseHistoryResponseHandler() {
        // False is the default result, and handleError returns it.
        return new AbstractResponseHandler<Boolean>(false) {
            @Override
            public Boolean handleResponse(InputStream response) {
                return handlePurchaseHistoryResponse(response);
            }

            @Override
            protected Boolean handleError(int responseCode, InputStream response, RestClient restClient, RestClient.REQUEST_METHOD requestMethod) {
                // Logs the code, passes the error to the shared handler, closes the stream and
                // reports false, so the callback records a failed update.
                LOG.e("ERROR! RESPONSE CODE: " + responseCode);
                handleHttpResponseError(responseCode, response, restClient, requestMethod);
                InputStreamUtils.closeStream(response);
                return getDefaultResult();
            }
        };
    }

    /**
     * The stream is closed right after parsing whatever the parse returned. A null parse leads to
     * a false result.
     */
    private Boolean handlePurchaseHistoryResponse(InputStream response) {
        PurchaseHistory[] purchaseHistory = InputStreamUtils.convertResponseToObject(response, PurchaseHistory[].class);
        InputStreamUtils.closeStream(response);
        return handleHistoryResults(purchaseHistory);
    }

    private ThreadCallback<Boolean> createReceivedPurchaseHistoryThreadCallback() {
        return new ThreadCallback<Boolean>() {
            @Override
            public void onThreadTaskFinished(Boolean result) {
                handlePurchaseHistory(result);
            }
        };
    }

    /**
     * Any non-null array counts as success, even an empty one. An empty array still schedules a
     * replacement that clears the table and adds nothing. The replacement is only posted here, not
     * run.
     */
    private Boolean handleHistoryResults(PurchaseHistory[] purchaseHistory) {
        if (purchaseHistory != null) {
            replacePurchasesHistory(purchaseHistory);
            return true;
        }
        return false;
    }

    /**
     * The payment wall is refreshed only on success. Success and result are set before
     * updateFinished, which comes last.
     */
    private void handlePurchaseHistory(Boolean result) {
        if(result) {
            WordBundleDao.updatePaymentWall();
        }
        setSuccess(result);
        setResult(result);
        updateFinished();
    }

}

/*
 * Uploads locally changed rows of a synchronized table to a server in batches and stamps each
 * uploaded row so it is not sent again. synchronizeTable drives the flow: it queries pending rows,
 * serializes them to JSON, posts them through sendJSONToServer and marks them with a time taken
 * before the query, repeating until a batch comes back short; some tables are then trimmed. The
 * HTTP status travels back from the response handler through the instance field jsonResponse, so
 * every upload made by one instance shares that field. getConnectionType separately reports the
 * current kind of network.
 */
package co.syvizo.synchronization;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.syvizo.controller.AbstractController;
import co.syvizo.database.DatabaseHelper;
import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.dao.UYBRuntimeExceptionDao;
import co.syvizo.database.model.AbstractModelParent;
import co.syvizo.database.model.PuzzleMathInteraction;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NoPrivateKeyException;
import co.syvizo.network.AbstractResponseHandler;
import co.syvizo.network.RestClient;
import co.syvizo.util.InputStreamUtils;
import co.syvizo.util.LLog;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TableSynchronizer extends AbstractController {
    private static final LLog LOG = LLog.getLogger(TableSynchronizer.class);

    /**
     * Shared by all instances to serialize each batch into JSON.
     */
    private static ObjectMapper mapper = new ObjectMapper();

    /**
     * Holds the status of the most recent upload: -1 until a handler callback stores a code, then
     * whatever code was stored last.
     */
    private int jsonResponse = -1;

    public TableSynchronizer(Context context) {
        super(context);
    }

    /**
     * Selects at most 10 rows that were never synchronized (synchronizedAt of 0) or were changed
     * on the device after their last synchronization; the batch size of 10 has to match the loop
     * condition in synchronizeTable.
     */
    private List findObjectsToSync(UYBRuntimeExceptionDao dao) throws SQLException {
        QueryBuilder query = dao.queryBuilder().limit(10L);
        Where where = query.where();
        where.eq("synchronizedAt", 0);
        where.or();
        where.raw("`updatedAt_device` > `synchronizedAt`");

        String statement = query.prepareStatementString();
        LOG.v("Query database: " + statement);

        return dao.query(query.prepare());
    }

    /**
     * Returns NONE when there is no active network or it is not connected, WIFI for a connected
     * Wi-Fi network, and OTHER for any other connected type.
     */
    public SynchronizationController.ConnectionType getConnectionType() {
        SynchronizationController.ConnectionType type;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                type = SynchronizationController.ConnectionType.WIFI;
            } else {
                type = SynchronizationController.ConnectionType.OTHER;
            }
        } else {
            type = SynchronizationController.ConnectionType.NONE;
        }

        return type;
    }

    /**
     * Returns the number of rows uploaded, or -1 as soon as a batch gets a status other than 200
     * or one of the listed exceptions is caught; batches marked before the failure stay marked.
     */
    public int synchronizeTable(DatabaseHelper.SyncTable<?> descriptor) {
        int syncedObjectsCount = 0;

        UYBRuntimeExceptionDao dao = createDao(descriptor.getModelClass());

        try {
            List result;

            // A full batch of 10 means more rows may be pending, so the loop runs again: for 23
            // pending rows the batches are 10, 10 and 3, while for exactly 20 a third, empty query
            // ends the loop.
            do {
                // Taken before the query, so a row whose updatedAt_device is later than this time
                // still matches the query after being marked and is sent again.
                long syncTime = System.currentTimeMillis();

                result = findObjectsToSync(dao);
                String tableName = DatabaseHelper.tableName(descriptor.getModelClass());

                if (result.size() > 0) {
                    String json = convertObjectsToJSON(result, mapper);
                    LOG.v("Generated JSON:\n" + json);

                    LOG.d("Sending " + result.size() + " objects for table " + tableName + " to server");
                    int response = sendJSONToServer(descriptor.getPath(), tableName, json, descriptor.isHttps());
                    LOG.d("response: " + response);

                    // Returns before marking, so this batch stays pending and trimming is skipped.
                    if (response != 200) {
                        return -1;
                    }

                    markObjectsAsSynced(dao, result, syncTime);

                    syncedObjectsCount += result.size();

                } else {
                    LOG.d("No objects to sync in table " + tableName);
                }

            } while (result.size() == 10L);

            // Trimming runs only after every batch was accepted.
            if (shouldTrimAfterSync(descriptor)) {
                trimTable(descriptor);
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return -1;

        } catch (JsonGenerationException e) {
            ExceptionHandler.logAndSendException(e);
            return -1;

        } catch (JsonMappingException e) {
            ExceptionHandler.logAndSendException(e);
            return -1;

        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
            return -1;

        } catch (RestClient.CommunicationException e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }

        return syncedObjectsCount;
    }

    /**
     * Deletes, through DaoManager, the rows whose ids are below the current highest id, keeping
     * only that row; an empty table counts as success.
     */
    private boolean trimTable(DatabaseHelper.SyncTable<?> descriptor) {
        UYBRuntimeExceptionDao dao = createDao(descriptor.getModelClass());
        AbstractModelParent object = DaoManager.getObjectWithHighestId(dao);

        boolean success;
        if (object != null) {
            success = DaoManager.clearLowerThanId(descriptor, object.getId());
        } else {
            success = true;
        }

        return success;
    }

    /**
     * Only the PuzzleMathInteraction table is trimmed after synchronization.
     */
    private boolean shouldTrimAfterSync(DatabaseHelper.SyncTable<?> descriptor) {
        List<Class> clearTables = new ArrayList<Class>();
        clearTables.add(PuzzleMathInteraction.class);
        return clearTables.contains(descriptor.getModelClass());
    }

    private void markObjectsAsSynced(final UYBRuntimeExceptionDao dao, final List objects, final long syncTime) {
        // Runs all the updates as one batch task through the dao.
        dao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                for (Object o : objects) {
                    AbstractModelParent model = (AbstractModelParent) o;
                    model.setSynchronizedAt(syncTime);
                    dao.update(model, false);
                }

                return null;
            }
        });
    }

    /**
     * Builds the URL from the descriptor path followed by the table name and posts the JSON as the
     * "data" parameter. Uses a client with private keys when one can be created, otherwise logs
     * the warning and falls back to a plain client.
     */
    private int sendJSONToServer(String path, String tableName, String json, boolean https) {
        String url = "sync-data.example/api/" + path + tableName;

        RestClient client;
        try {
            client = RestClient.getRestClientWithPrivateKeys((https ? RestClient.PROTOCOL.HTTPS : RestClient.PROTOCOL.HTTP), url);
        } catch (NoPrivateKeyException e) {
            LOG.w(e.getMessage());
            client = new RestClient((https ? RestClient.PROTOCOL.HTTPS : RestClient.PROTOCOL.HTTP), url);
        }

        AbstractResponseHandler<Boolean> responseHandler = new AbstractResponseHandler<Boolean>(false) {
            @Override
            public Boolean handleResponse(InputStream response) {
                // Any successful response is recorded as status 200 without reading the body.
                jsonResponse = 200;
                return true;
            }

            @Override
            protected Boolean handleError(int responseCode, InputStream response, RestClient client, RestClient.REQUEST_METHOD method) {
                // Stores the server's code before delegating error handling and closing the
                // stream; the handler then yields its default of false.
                jsonResponse = responseCode;

                handleHttpResponseError(responseCode, response, client, method);

                InputStreamUtils.closeStream(response);

                return getDefaultResult();
            }
        };

        client.addParameter("data", json);
        client.execute(RestClient.REQUEST_METHOD.POST, responseHandler);

        // Returns the code stored by the handler during execute; if neither callback ran, this is
        // the previous upload's code or -1.
        return jsonResponse;
    }
}

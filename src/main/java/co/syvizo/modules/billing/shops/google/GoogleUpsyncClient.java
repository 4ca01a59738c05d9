/*
 * Uploads locally stored purchased items to the purchases endpoint and records each outcome in the
 * database. send posts the given item on an AsyncTask background thread. sendAllUnsyncedObjects
 * posts every item PurchasedItemDao reports as unsynced on the calling thread, skipping items
 * whose shop is UYB. Both paths end in sendObjectToServer, which marks the item from the server
 * response and writes it back through PurchasedItemDao.
 */
package co.syvizo.modules.billing.shops.google;

import android.os.AsyncTask;

import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.database.dao.PurchasedItemDao;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.billing.shops.ShopType;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.InvalidCertificateException;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class GoogleUpsyncClient {

    private static final LLog LOG = LLogImpl.getLogger(GoogleUpsyncClient.class);

    public void send(PurchasedItem purchase) {
        LOG.i("send purchases to server");
        SyncTask syncTask = new SyncTask();
        syncTask.execute(purchase);
    }

    /**
     * Items are posted one after another, so the first exception stops the loop and propagates,
     * leaving the remaining items unsent.
     */
    public void sendAllUnsyncedObjects() throws SQLException, IOException, InvalidCertificateException {
        List<PurchasedItem> allObjects = PurchasedItemDao.findObjectsToSync();
        LOG.d("found " + allObjects.size() +  " unsynced items");
        for (PurchasedItem p : allObjects) {
            if(p.getShop().equals(ShopType.UYB)) {
                LOG.d("Won't sync uyb purchasedItem back to server!");
            } else {
                sendObjectToServer(p);
            }
        }
    }

    private class SyncTask extends AsyncTask<PurchasedItem, BasicResponse, Void> {

        @Override
        protected Void doInBackground(PurchasedItem... params) {

            // Database errors are reported through ExceptionHandler, while network and certificate
            // errors are caught without reporting; the loop moves on to the next item either way.
            for (PurchasedItem p : params) {
                try {
                    sendObjectToServer(p);
                } catch (SQLException e) {
                    ExceptionHandler.logAndSendException(e);
                } catch (IOException | InvalidCertificateException e) {
                }
            }
            return null;
        }

    }

    private void sendObjectToServer(PurchasedItem p) throws SQLException, IOException, InvalidCertificateException {
        LOG.v("send purchase to server: " + p.toString());

        RestClient <BasicResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullPurchasesUrl());
        BasicResponse response =  restClient.sendPostRequest(p, BasicResponse.class);
        // A successful response stamps the sync time and marks the item deletable. An error
        // response clears the deletable flag but leaves synchronizedAt as it was. The item is
        // saved in both cases.
        if(!response.hasError()) {
            LOG.d("sync was successful");
            p.setSynchronizedAt(System.currentTimeMillis());
            p.setDeletable(true);
        } else {
            LOG.w("sync failed");
            p.setDeletable(false);
        }

        PurchasedItemDao.updatePurchasedItem(p);
    }
}

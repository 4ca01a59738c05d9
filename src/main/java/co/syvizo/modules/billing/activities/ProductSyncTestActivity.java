/*
 * Provides a manual test screen for posting a purchase record to the purchases endpoint, with
 * every step shown as a line in an on-screen list. On resume, if no user exists, it registers one
 * anonymously and keeps both buttons disabled until registration succeeds. Each button builds the
 * same fixed PurchasedItem and POSTs it on an AsyncTask background thread, logging the item and
 * then the server response or the caught exception. Both threads write through log, which appends
 * to the list backing the adapter and asks the UI thread to refresh it.
 */
package co.syvizo.modules.billing.activities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.m.payment.util.PurchaseState;
import co.syvizo.modules.billing.data.SubscriptionType;
import co.syvizo.modules.billing.shops.ShopType;
import co.syvizo.m.application.rest.RestClient;
import co.syvizo.m.application.rest.RestClientFactory;
import co.syvizo.m.application.rest.exceptions.InvalidCertificateException;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.application.rest.newauth.UYBUserManager;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.comm.rest.api.ServerError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProductSyncTestActivity extends Activity {

    private ListView listView;
    /**
     * Serves as the backing list of listAdapter, so adding a string here and notifying the adapter
     * makes it appear.
     */
    private List<String> logtext;
    private BaseAdapter listAdapter;
    private Button sendToServer;
    private Button getFromServer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_test_activity);

        sendToServer = (Button) findViewById(R.id.send_to_server);
        sendToServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToServer();
            }
        });
        getFromServer = (Button) findViewById(R.id.get_from_server);
        getFromServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFromServer();
            }
        });

        logtext = new ArrayList<String>();
        listView = (ListView) findViewById(R.id.packet_log);
        // The adapter wraps logtext itself rather than a copy, which is what lets log update the
        // view by mutating the list.
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, logtext);
        listView.setAdapter(listAdapter);
        log("Log messages");

    }

    @Override
    protected void onResume() {
        super.onResume();

        UYBUserManager userManager = new UYBUserManager();
        // The check runs on every resume, so a failed registration is retried the next time the
        // screen comes to the foreground.
        if (!userManager.isAnyUser()) {
            log("user is not registered -> log in anonymous");
            sendToServer.setEnabled(false);
            getFromServer.setEnabled(false);
            AuthClient client = new AuthClient(this);
            client.registerAnonym(new AuthClient.StatusCallback() {
                @Override
                public void onSuccess() {
                    log("user is now registered");
                    sendToServer.setEnabled(true);
                    getFromServer.setEnabled(true);
                }

                @Override
                public void onFailure(ServerError error) {
                    log("login failed please try again");
                    log(error+"");
                }
            });
        }
    }

    private void sendToServer(){
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // This runs on the AsyncTask worker thread, so the blocking HTTP call stays off
                // the UI thread.
                RestClient<BasicResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullPurchasesUrl());
                PurchasedItem purchasedItem = parseItemFromPurchase();
                log(purchasedItem.toString());
                try {
                    // parseItemFromPurchase is called a second time, so the posted object is a new
                    // instance with the same values as the one logged above.
                    BasicResponse response = restClient.sendPostRequest(parseItemFromPurchase(), BasicResponse.class);
                    log(response.toString());
                } catch (IOException e) {
                    log("got an IOException while sending to server");
                } catch (InvalidCertificateException e) {
                    log("got an InvalidCertificateException while sending to server");
                }
                return null;
            }
        }.execute();
    }

    /**
     * Builds a new item filled with fixed literals on each call, marked as a TEST shop and TEST
     * subscription type in the PURCHASED state, with validUntil 0 and purchase time 1337.
     */
    private PurchasedItem parseItemFromPurchase() {
        PurchasedItem newPurchasedItem = new PurchasedItem();
        newPurchasedItem.setProductId("asdasdasd");
        newPurchasedItem.setValidUntil(0);
        newPurchasedItem.setDeletable(true);
        newPurchasedItem.setDeveloperPayload("developerpayload");
        newPurchasedItem.setShop(ShopType.TEST);
        newPurchasedItem.setOrderId("orderid");
        newPurchasedItem.setPurchaseTime(1337);
        newPurchasedItem.setPurchaseToken("purchaseToken");
        newPurchasedItem.setSubscriptionType(SubscriptionType.TEST);
        newPurchasedItem.setPurchaseState(PurchaseState.PURCHASED);
        return newPurchasedItem;
    }

    private void getFromServer() {
        // Builds and POSTs the same fixed item to the same purchases URL as sendToServer, logging
        // the result the same way.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                RestClient<BasicResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullPurchasesUrl());
                PurchasedItem purchasedItem = parseItemFromPurchase();
                log(purchasedItem.toString());
                try {
                    BasicResponse response = restClient.sendPostRequest(parseItemFromPurchase(), BasicResponse.class);
                    log(response.toString());
                } catch (IOException e) {
                    log("got an IOException while sending to server");
                } catch (InvalidCertificateException e) {
                    log("got an InvalidCertificateException while sending to server");
                }
                return null;
            }
        }.execute();
    }

    /**
     * This is called from both the UI thread and AsyncTask worker threads. The list is changed on
     * the caller's thread, and only the adapter notification is posted to the UI thread.
     */
    private void log(String s){
        logtext.add(s);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listAdapter.notifyDataSetChanged();
            }
        });
    }

}

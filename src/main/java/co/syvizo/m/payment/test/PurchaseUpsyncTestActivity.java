/*
 * Form screen that sends a hand-built purchase record to the server and shows the reply. The send
 * button starts an AsyncTask whose background step reads the text fields into a GooglePurchase,
 * sends it as a PurchaseUpsyncRequest and returns the response. Back on the main thread, the task
 * shows the response text or a null marker. incId gives each record sent from one activity
 * instance a new ID.
 */
package co.syvizo.m.payment.test;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.payment.data.GooglePurchase;
import co.syvizo.m.payment.requests.PurchaseUpsyncRequest;
import co.syvizo.m.payment.requests.PurchaseUpsyncResponse;

public class PurchaseUpsyncTestActivity extends Activity {

    /**
     * Increases by one per send and starts again from this value whenever the activity is
     * recreated.
     */
    private int incId = 7357;

    private EditText payload;
    private EditText orderId;
    private EditText packageName;
    private EditText productId;
    private EditText time;
    private EditText token;
    private EditText state;
    private EditText validUntil;

    private TextView response;

    /**
     * Must run after setContentView, since every view is looked up in the loaded layout.
     */
    private void initViews() {
        this.payload = (EditText) findViewById(R.id.purchase_up_test_devloperPayload);
        this.orderId = (EditText) findViewById(R.id.purchase_up_test_orderId);
        this.packageName = (EditText) findViewById(R.id.purchase_up_test_packageName);
        this.productId = (EditText) findViewById(R.id.purchase_up_test_productId);
        this.time = (EditText) findViewById(R.id.purchase_up_test_pruchaseTime);
        this.token = (EditText) findViewById(R.id.purchase_up_test_purchaseToken);
        this.state = (EditText) findViewById(R.id.purchase_up_test_purchaseState);
        this.validUntil = (EditText) findViewById(R.id.purchase_up_test_validUntil);

        this.response = (TextView) findViewById(R.id.purchase_up_test_response);
        findViewById(R.id.purchase_up_test_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendRequestTask task = new SendRequestTask();
                // A fresh task is created for each click because an AsyncTask instance can be
                // executed only once.
                task.execute();
            }
        });
    }

    private PurchaseUpsyncResponse sendRequest() throws Exception {
        GooglePurchase purchase = new GooglePurchase();
        // Post-increment: the first send uses 7357, the next 7358.
        purchase.setId(incId++);
        purchase.setCreatedAt_device(System.currentTimeMillis() - 50);
        purchase.setDeveloperPayload(payload.getText().toString());
        purchase.setOrderId(orderId.getText().toString());
        purchase.setPackageName(packageName.getText().toString());
        purchase.setProductId(productId.getText().toString());
        // Long.valueOf and Integer.valueOf throw NumberFormatException on empty or non-numeric
        // text; doInBackground catches it and the screen shows "response == null".
        purchase.setPurchaseTime(Long.valueOf(time.getText().toString()));
        purchase.setPurchaseToken(token.getText().toString());
        purchase.setPurchaseState(Integer.valueOf(state.getText().toString()));
        purchase.setValidUntil(Long.valueOf(validUntil.getText().toString()));

        PurchaseUpsyncRequest request = new PurchaseUpsyncRequest(purchase);
        // Runs inside doInBackground, so the request happens off the main thread.
        PurchaseUpsyncResponse response = request.send();

       return response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_upsync);
        this.initViews();

    }

    private class SendRequestTask extends AsyncTask<Void, Void, PurchaseUpsyncResponse> {

        @Override
        protected PurchaseUpsyncResponse doInBackground(Void... params) {
            try {
                return sendRequest();
            } catch (Exception e) {
                // Every exception is logged and turned into a null result, which onPostExecute
                // reports as "response == null".
                ExceptionHandler.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(PurchaseUpsyncResponse purchaseUpsyncResponse) {
            if (purchaseUpsyncResponse != null) {
                response.setText(purchaseUpsyncResponse.toString());
            } else {
                response.setText("response == null");
            }
        }
    }
}

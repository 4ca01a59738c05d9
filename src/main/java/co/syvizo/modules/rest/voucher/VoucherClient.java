/*
 * Posts a voucher code to the vouchers endpoint on a background thread and reports the result
 * through a StatusCallback. sendVoucher builds an AsyncTask whose background step wraps the code
 * in a VoucherRequest and posts it; any IOException or InvalidCertificateException makes that step
 * return null. onPostExecute then sends a null response, or one flagged with an error, to
 * onFailure, and any other response to onSuccess.
 */
package co.syvizo.modules.rest.voucher;

import android.os.AsyncTask;

import co.syvizo.constants.ConstantsHttp;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.rest.RestClient;
import co.syvizo.modules.rest.RestClientFactory;
import co.syvizo.modules.rest.exceptions.InvalidCertificateException;
import co.syvizo.modules.rest.newauth.api.BasicResponse;
import co.syvizo.modules.rest.newauth.api.ServerError;

import java.io.IOException;

public class VoucherClient {

    public void sendVoucher(final String voucherCode, final StatusCallback callback) {
        AsyncTask<Void,Void,BasicResponse> voucherCheckerTask = new AsyncTask<Void, Void, BasicResponse>() {
            @Override
            protected BasicResponse doInBackground(Void... params) {
                VoucherRequest request = new VoucherRequest(voucherCode);
                RestClient<BasicResponse> restClient = RestClientFactory.getRestClient(ConstantsHttp.getFullVouchersUrl());
                try {
                    return restClient.sendPostRequest(request, BasicResponse.class);
                } catch (IOException e) {
                    ExceptionHandler.logAndSendException(e);
                } catch (InvalidCertificateException e) {
                    // ignore silently
                }
                // Null means no response arrived at all. The callback then gets onFailure(null),
                // which callers can tell apart from a rejection by the server.
                return null;
            }

            @Override
            protected void onPostExecute(BasicResponse response) {
                // A null callback is allowed: the request still runs, but its result is dropped.
                if (callback != null) {
                    if (response != null && !response.hasError()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(response == null ? null : response.getError());
                    }
                }
            }
        };
        // AsyncTask runs onPostExecute on the UI thread, so the callbacks may touch views, and
        // sendVoucher has to be called from the UI thread.
        voucherCheckerTask.execute();
    }




    /**
     * onFailure gets the server's ServerError when a response arrived and null when none did.
     */
    public interface StatusCallback {
        void onSuccess();
        void onFailure(ServerError error);
    }
}

/*
 * Redeems a voucher code off the main thread. Each sendVoucher call starts a new AsyncTask that
 * builds a VoucherRequest and sends it in the background. The outcome goes to the caller's
 * StatusCallback from onPostExecute, which AsyncTask runs on the main thread.
 */
package co.syvizo.m.rest.voucher;

import android.os.AsyncTask;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.m.rest.exceptions.RestClientSendException;
import co.syvizo.m.rest.newauth.api.BasicResponse;
import co.syvizo.m.rest.newauth.api.ServerError;

public class VoucherClient
{

    public void sendVoucher(final String voucherCode, final StatusCallback callback)
    {
        AsyncTask<Void, Void, BasicResponse> voucherCheckerTask = new AsyncTask<Void, Void, BasicResponse>()
        {
            @Override
            protected BasicResponse doInBackground(Void... params)
            {
                VoucherRequest request = new VoucherRequest(voucherCode);
                BasicResponse response = null;

                try
                {
                    response = request.send();
                }
                catch (RestClientSendException e)
                {
                    // A send failure is logged and reported, and the task then returns null, which
                    // the post step treats as a failure with no server error.
                    ExceptionHandler.logAndSendException(e);
                }
                return response;
            }

            @Override
            protected void onPostExecute(BasicResponse response)
            {
                if (callback != null)
                {
                    if (response != null && response.hasError() == false)
                    {
                        callback.onSuccess();
                    }
                    else
                    {
                        // A null error here means no response arrived; otherwise it is the error
                        // the server sent back.
                        callback.onFailure(response == null ? null : response.getError());
                    }
                }

            }
        };
        voucherCheckerTask.execute();
    }

    public interface StatusCallback
    {
        void onSuccess();

        void onFailure(ServerError error);
    }
}

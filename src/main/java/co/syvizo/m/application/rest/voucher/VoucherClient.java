/*
 * Submits a voucher code off the main thread and reports the outcome through a callback. An
 * AsyncTask builds and sends a VoucherRequest in the background, and its result goes to
 * onPostExecute. That runs on the UI thread and calls either onSuccess or onFailure.
 */
package co.syvizo.m.application.rest.voucher;

import android.os.AsyncTask;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.rest.exceptions.RestClientSendException;
import co.syvizo.m.application.rest.newauth.api.BasicResponse;
import co.syvizo.m.comm.rest.api.ServerError;

public class VoucherClient
{

    public void sendVoucher(String voucherCode, StatusCallback callback)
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
                    // A failed send is logged and reported, and the response stays null, which
                    // onPostExecute treats as a failure with no server error.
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
                        // A null error here means no response arrived at all, unlike a server
                        // reply that carried an error.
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

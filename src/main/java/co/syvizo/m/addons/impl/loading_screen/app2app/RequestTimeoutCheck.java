/*
 * Watches for an acknowledgement of one sent App2AppMessage and reports a RequestTimeoutException
 * if none arrives within ConstantsLoadingScreens.APP2PP_ANSWER_TIMEOUT. waitForAnswerOf stores the
 * message and target, then starts the task. onPreExecute registers an inner receiver for
 * APP2APP_BROADCAST_ACTION, doInBackground only sleeps for the timeout, and onPostExecute reads
 * the requestReceived flag set by the receiver, then unregisters it. The check is fixed-length: an
 * early acknowledgement sets the flag but does not shorten the sleep.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import co.syvizo.m.addons.impl.loading_screen.ConstantsLoadingScreens;
import co.syvizo.m.addons.impl.loading_screen.app2app.handler.RequestTimeoutException;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessage;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessageType;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.BrokenMessageException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

class RequestTimeoutCheck extends AsyncTask<Void, Void, Void> {

    private static final LLog LOG_TIMEOUT = LLogImpl.getLogger(RequestTimeoutCheck.class, true);

    private Context context;
    private App2AppMessage message;
    private String targetCompanion;
    private RequestReceivedReceiver receiver = new RequestReceivedReceiver();
    /**
     * Set to true by answerReceived from the receiver's callback and read in onPostExecute;
     * nothing sets it back to false for this instance.
     */
    volatile boolean requestReceived = false;

    private class RequestReceivedReceiver extends BroadcastReceiver {

        private RequestTimeoutCheck caller;
        private Context context;

        @Override
        public void onReceive(Context context, Intent intent) {
            LOG_TIMEOUT.v("onReceive");

            // unregister clears caller, so a null caller means a broadcast arrived after the check
            // had already finished.
            if (caller == null) {
                //caller should not be null to be able to notify!
                ExceptionHandler.logAndSendException(new IllegalStateException("Calling AsyncTask gone before request received!"));
                unregister();
                return;
            }

            if (intent != null) {
                try {
                    // Any broadcast with the app2app action lands here, not only replies to this
                    // check. Filtering happens in isRequestReceived, and a message that cannot be
                    // parsed is reported and otherwise ignored.
                    App2AppMessage receivedMessage = App2AppMessage.createFromIntent(intent);
                    caller.answerReceived(receivedMessage);
                } catch (BrokenMessageException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            } else {
                LOG_TIMEOUT.w("onReceive, intent == null");
            }
        }

        public void register(Context context, RequestTimeoutCheck caller) {
            LOG_TIMEOUT.v("register");
            this.caller = caller;
            this.context = context.getApplicationContext();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConstantsLoadingScreens.APP2APP_BROADCAST_ACTION);

            context.registerReceiver(this, intentFilter);
        }

        public void unregister() {
            LOG_TIMEOUT.v("unregister");
            try {
                context.unregisterReceiver(this);
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
            caller = null;
        }
    }

    private void answerReceived(App2AppMessage receivedMessage) {
        if (isRequestReceived(receivedMessage)) {
            requestReceived = true;
        }
    }

    /**
     * Counts as the acknowledgement of this check's message only when it has type
     * MESSAGE_ACKNOWLEGED, comes from targetCompanion, and carries the same content and sentAt as
     * the sent message. For example, an acknowledgement with matching content from another package
     * returns false.
     */
    private boolean isRequestReceived(App2AppMessage incomingMessage) {
        boolean result = false;

        if (!incomingMessage.getType().equals(App2AppMessageType.MESSAGE_ACKNOWLEGED)) {
            LOG_TIMEOUT.v("Received Msg not of type ackowledge. Ignore.");
            return false;
        }

        boolean fromMatches = incomingMessage.getFrom().equals(targetCompanion);
        boolean contentMatches = incomingMessage.getContent().equals(message.getContent());
        boolean sentAtMatches = incomingMessage.getSentAt() == message.getSentAt();

        if (fromMatches) {
            if (contentMatches) {
                if (sentAtMatches) {
                    result = true;
                }
            }
        }

        return result;
    }

    //ASYNC-TASK

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(ConstantsLoadingScreens.APP2PP_ANSWER_TIMEOUT);
        } catch (InterruptedException e) {
            // On interruption the sleep ends early and onPostExecute still runs, so a missing
            // acknowledgement can be reported before the full timeout has passed.
            ExceptionHandler.logAndSendException(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void done) {
        LOG_TIMEOUT.v("onPostExecute() timeout-check end");

        LOG_TIMEOUT.v("Message received by companion: " + requestReceived);
        if (!requestReceived) {
            LOG_TIMEOUT.e(message.getType().name() + " not received by companion!");
            // Reported rather than thrown, so the receiver below is still unregistered.
            ExceptionHandler.logAndSendException(new RequestTimeoutException(this.message, ConstantsLoadingScreens.APP2PP_ANSWER_TIMEOUT));
        } else {
            LOG_TIMEOUT.i(message.getType().name() + " successfully received by companion!");
        }

        // The receiver is unregistered whether or not the acknowledgement came, which ends the
        // listening window opened in onPreExecute.
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
    }

    @Override
    protected void onPreExecute() {
        LOG_TIMEOUT.v("onPreExecute() register receiver");
        // Runs inside executeOnExecutor on the calling thread, before the background sleep starts,
        // so the receiver is listening for the whole timeout window.
        receiver.register(context, this);
    }

    /**
     * Fields are assigned before executeOnExecutor because onPreExecute reads context during that
     * call. An AsyncTask can be executed only once, so each sent message needs a new
     * RequestTimeoutCheck.
     */
    public void waitForAnswerOf(Context context, App2AppMessage message, String targetCompanion) {
        LOG_TIMEOUT.i("wait for answer of type: " + message.getType().name());
        this.context = context.getApplicationContext();
        this.message = message;
        this.targetCompanion = targetCompanion;
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

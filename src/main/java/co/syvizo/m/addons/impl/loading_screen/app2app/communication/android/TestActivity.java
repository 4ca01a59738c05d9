/*
 * On creation, sends one empty Intent with a fixed string through a BroadcastConnection built on
 * this activity, then logs whether an answer came back.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class TestActivity extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(TestActivity.class, true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BroadcastConnection connection = new BroadcastConnection(this);

        Intent i = new Intent();
        Parcelable answer = null;

        try {
            LOG.i("Send message now!");
            // Returns the answer Parcelable; a timeout or malformed response is thrown instead and
            // logged below, which leaves answer null.
            answer = connection.sendMessage(i, "lalalal");
            LOG.i("Message now sent!");
        } catch (MessageTimeoutException | MalformedResponseException e) {
            ExceptionHandler.logException(e);
        }

        // Null here covers both a missing reply and either caught exception.
        if(answer == null) {
            LOG.e("Did not received an answer.");
        } else {
            LOG.e("Received an answer.");
        }
    }
}

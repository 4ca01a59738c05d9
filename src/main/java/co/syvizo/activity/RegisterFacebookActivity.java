/*
 * Opens a Facebook session with read permissions as soon as the activity is created, fetches the
 * signed-in user, and logs that user in to the server through UserController. The calls form a
 * chain: openForRead triggers statusCallback, an opened session starts executeMeRequestAsync, and
 * its result reaches loginFacebook through graphUserCallback. The activity reports RESULT_OK only
 * for an HTTP 200 login. On every other outcome of the login or the user request it finishes with
 * RESULT_CANCELED.
 */
package co.syvizo.activity;

import android.content.Intent;
import android.os.Bundle;

import co.syvizo.Constants;
import co.syvizo.R;
import co.syvizo.controller.ThreadCallback;
import co.syvizo.controller.UserController;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.view.SlidingPanel;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import co.syvizo.m.application.log.LLogImpl;

public class RegisterFacebookActivity extends AbstractActivity {

    private static final LLog LOG = LLogImpl.getLogger(RegisterFacebookActivity.class);

    @Override
    protected void openSliders() {

    }

    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction) {
        // There are no sliders here, so the end action runs immediately.
        endAnimationAction.endAnimation();
    }


    /**
     * Logs in a user to our server
     * @param user the user object
     */
    protected void loginFacebook(GraphUser user) {

        // A null user means the user request returned no user, so registration is reported as
        // cancelled without contacting the server.
        if (user != null) {
            LOG.d("logging in user " + user.getId());
            UserController userController = new UserController(this);
            // The token comes from the active session, which onCreate sets before opening it, so
            // this is the session that just opened.
            userController.loginFacebook(user, Session.getActiveSession().getAccessToken(), new ThreadCallback<Integer>() {

                @Override
                public void onThreadTaskFinished(Integer statusCode) {

                    // Only 200 counts as success. Every other status code finishes with
                    // RESULT_CANCELED, and the code is logged.
                    if (statusCode.intValue() == 200) {
                        LOG.d("Facebook response was OK");
                        setResult(RESULT_OK);
                        finish();

                    } else {
                        //Error while registering
                        LOG.d("Facebook response was NOT OK: " + statusCode);
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                }
            });
        } else {
            LOG.d("logging in user who is null!");
            setResult(RESULT_CANCELED);
            finish();
        }



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result from an activity started on this one's behalf is passed up and closes
        // the screen. Any other result leaves it waiting for the session callback.
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_loading);

        final Request.GraphUserCallback graphUserCallback = new Request.GraphUserCallback() {

            @Override
            public void onCompleted(GraphUser graphUser, Response response) {
                loginFacebook(graphUser);
            }
        };

        final Session.StatusCallback statusCallback = new Session.StatusCallback() {

            @Override
            public void call(Session session, SessionState sessionState, Exception e) {
                // The callback can fire on any state change. Only an opened session triggers the
                // user request.
                if (session.isOpened()) {
                    Request.executeMeRequestAsync(session, graphUserCallback);
                    LOG.d("facebook session was opened!");
                }
            }
        };

        final Session.OpenRequest openRequest = new Session.OpenRequest(this);
        openRequest.setCallback(statusCallback);
        openRequest.setPermissions(Arrays.asList(Constants.FACEBOOK_READ_PERMISSIONS));


        Session session = new Session.Builder(this).build();

        LOG.d("facebook login: sesion state after initialization: " + session.getState());

        // The session becomes active before it is opened, so Session.getActiveSession in
        // loginFacebook returns it.
        Session.setActiveSession(session);

        LOG.d("facebook login: sesion state after set active session: " + session.getState());

        // Opening is asynchronous, so the logs below record the state right after the call, not
        // the final state.
        session.openForRead(openRequest);

        LOG.d("facebook login: sesion state after open for read: " + session.getState());
        LOG.d("facebook login: sesion is open: " + session.isOpened());

    }



}

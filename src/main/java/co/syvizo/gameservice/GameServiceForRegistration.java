/*
 * Uses a successful games sign-in to register or log in the user on the app's own backend. The
 * player's id, display name and account name are copied into fields first, then an OAuth token for
 * the games scope is fetched on a one-off background thread. With the token, the user is logged in
 * through UserController, the Google credentials are stored on the current user, and the listener
 * hears of success. A login status of 200 later sets the activity result to OK, and any other
 * status sets it to cancelled. A user-recoverable token error opens the consent screen instead of
 * reporting failure, and a failed sign-in does nothing.
 */
package co.syvizo.gameservice;

import android.app.Activity;

import co.syvizo.controller.ThreadCallback;
import co.syvizo.controller.UserController;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.googlegameservice.basegameutils.GameService;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.games.GamesClient;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import co.syvizo.m.application.log.LLogImpl;

public class GameServiceForRegistration extends GameService {
    private static final LLog LOG = LLogImpl.getLogger(GameServiceForRegistration.class);

    private Activity activity;
    private GoogleSignInAccessTokenListener listener;
    /**
     * Written on the calling thread in onSignInSucceeded and read by the background token task,
     * which submit orders after those writes.
     */
    private String googleId, googleDisplayName, googleEmail, accessToken;

    public GameServiceForRegistration(Activity callingActivity, GoogleSignInAccessTokenListener listener) {
        super(callingActivity);
        this.activity = callingActivity;
        this.listener = listener;
    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
        // Must run before the task is submitted, because the task's login call reads these fields.
        asignGoogleParametersToFields();

        // GoogleAuthUtil.getToken blocks, so it runs on a single worker thread; shutdown after
        // submit still lets the queued task finish and then lets the thread end.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new AccessTokenGetterTask(getGameClient()));
        executor.shutdown();
    }

    private void asignGoogleParametersToFields() {
        GamesClient client = getGameClient();

        this.googleId = client.getCurrentPlayerId();
        this.googleDisplayName = client.getCurrentPlayer().getDisplayName();
        this.googleEmail = client.getCurrentAccountName();
    }

    private class AccessTokenGetterTask implements Runnable {
        private GamesClient client;

        public AccessTokenGetterTask(GamesClient gamesClients) {
            this.client = gamesClients;
        }

        @Override
        public void run() {
            try {
                // The account comes from the client passed into the task, and the token is
                // requested for the games OAuth2 scope.
                accessToken = GoogleAuthUtil.getToken(activity, client.getCurrentAccountName(), "oauth2:https://www.googleapis.com/auth/games");
                LOG.d("accessToken received");

                updateUserInformation();
                // Called as soon as updateUserInformation returns, so success is reported before
                // the login callback sets the activity result.
                listener.onTokenSuccess();
            } catch (UserRecoverableAuthException e) {
                // UserRecoverableAuthException is a subclass of GoogleAuthException, so it must be
                // caught first; this branch launches the consent screen with request code 1 and
                // does not call the listener.
                activity.startActivityForResult(e.getIntent(), 1);
                ExceptionHandler.logException(e);
            } catch (IOException e) {
                listener.onTokenFailure(e);
                ExceptionHandler.logException(e);
            } catch (GoogleAuthException e) {
                listener.onTokenFailure(e);
                ExceptionHandler.logAndSendException(e);
            } catch (IllegalStateException e) {
                // Unlike the IOException and GoogleAuthException branches, this one reports the
                // exception before telling the listener.
                ExceptionHandler.logAndSendException(e);
                listener.onTokenFailure(e);
            }
        }

        private void updateUserInformation() {
            LOG.d(String.format("GoogleID: %s Name: %s Email: %s", googleId, googleDisplayName, googleEmail));
            UserController userController = new UserController(activity);
            userController.loginGoogle(googleId, googleDisplayName, googleEmail, accessToken, new GoogleLoginCallbackTask());
            UserDao.updateCurrentUserWithGoogleCredentials(getGameClient().getCurrentPlayerId(), getGameClient().getCurrentPlayer().getDisplayName(), getGameClient().getCurrentAccountName());
        }
    }

    /**
     * Turns the backend login status into the activity result; for example, 200 gives RESULT_OK
     * and 401 gives RESULT_CANCELED.
     */
    private class GoogleLoginCallbackTask implements ThreadCallback<Integer> {

        @Override
        public void onThreadTaskFinished(Integer result) {
            // Compares by unboxing, so a null result would throw here instead of reaching the else
            // branch.
            if (result == 200) {
                LOG.d("Google response was OK");
                activity.setResult(Activity.RESULT_OK);
            } else {
                LOG.d("Google response was NOT OK: " + result);
                activity.setResult(Activity.RESULT_CANCELED);
            }
        }
    }

    public interface GoogleSignInAccessTokenListener {
        void onTokenSuccess();
        void onTokenFailure(Exception e);
    }
}

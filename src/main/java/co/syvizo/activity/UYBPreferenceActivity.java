/*
 * Hosts the app's preference fragment and forwards lifecycle calls to a score-submission game
 * service, which the fragment reaches through getGameService. A Facebook request from the fragment
 * opens the Facebook dialog if the stored user is already Facebook-registered. Otherwise it starts
 * RegisterFacebookActivity and retries once in onResume, and that retry does not start
 * registration again.
 */
package co.syvizo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import co.syvizo.controller.FacebookController;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.User;
import co.syvizo.gameservice.GameServiceForScoreSubmition;
import co.syvizo.googlegameservice.basegameutils.GameService;
import co.syvizo.preferences.UYBPreferenceFragment;
import co.syvizo.preferences.UYBPreferenceSocialServiceListener;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.Tracker;
import co.syvizo.m.application.log.LLogImpl;

@SuppressLint("NewApi")
public class UYBPreferenceActivity extends PreferenceActivity implements UYBPreferenceSocialServiceListener {

    @SuppressWarnings("unused")
    private static final LLog LOG = LLogImpl.getLogger(UYBPreferenceActivity.class);

    private GameService gameService;
    /**
     * The flag is set when registration is launched and consumed by the next onResume.
     */
    private boolean pendingFacebookRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameService = new GameServiceForScoreSubmition(this);
        gameService.onCreate();
        UYBPreferenceFragment preferenceFragment = new UYBPreferenceFragment();
        // The fragment is added to android.R.id.content, so it fills the activity's whole content
        // area.
        getFragmentManager().beginTransaction().add(android.R.id.content, preferenceFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the retry, and the retry passes secondTry = true. Example:
        // the user is still not registered after returning, so facebookRequest returns without
        // launching registration again.
        if (pendingFacebookRequest) {
            pendingFacebookRequest = false;
            facebookRequest(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Tracker.getInstance().start(this);
        gameService.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Tracker.getInstance().stop(this);

        gameService.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back closes the settings and explicitly starts EntryActivity, instead of returning to
        // whatever was below.
        finish();
        Intent intentEntryActivity = new Intent(this, EntryActivity.class);
        startActivity(intentEntryActivity);
    }

    @Override
    public GameService getGameService() {
        return gameService;
    }

    @Override
    public void onFacebookRequest() {
        facebookRequest(false);
    }

    private void facebookRequest(boolean secondTry) {
        User user = UserDao.tryLoadUser();

        if (user.isFacebookRegistered()) {
            pendingFacebookRequest = false;
            FacebookController facebookController = new FacebookController(this);
            facebookController.requestDialog();
        } else {
            /* do not do endless loops: return if second try */
            if (secondTry) {
                return;
            }

            pendingFacebookRequest = true;
            Intent getPermissionsFacebook = new Intent(this, RegisterFacebookActivity.class);
            // Plain startActivity returns no result, so completion is detected in onResume by
            // checking the stored user again.
            startActivity(getPermissionsFacebook);
        }
    }
}

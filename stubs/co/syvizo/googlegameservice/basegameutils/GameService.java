// Stand-in for the Google Play games helper (BaseGameUtils' sign-in helper around GamesClient),
// which no registry serves. Only the members the app calls. Signing in always fails, so the
// user is never signed in and no score or leaderboard is sent or loaded.
package co.syvizo.googlegameservice.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

public abstract class GameService {

    private final GamesClient gamesClient;

    public GameService(Activity activity) {
        this.gamesClient = new GamesClient(activity);
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isSignedIn() {
        return false;
    }

    public void beginUserInitiatedSignIn() {
        onSignInFailed();
    }

    public void signOut() {
    }

    public GamesClient getGameClient() {
        return gamesClient;
    }
}

/*
 * Connects to Google Play games services for a leaderboard screen and feeds one leaderboard's
 * scores to a LeaderboardController. When sign-in succeeds, it stores the player's id, display
 * name and account name on the current user and requests up to LEADERBOARD_SIZE scores centred on
 * that player. It then tells the optional sign-in listener, without waiting for the scores. When
 * the scores arrive, they become list elements, the player's own row is flagged, and the list goes
 * to the controller. Avatar images are then fetched one by one, and each is pushed to the
 * controller as it arrives.
 */
package co.syvizo.gameservice;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import co.syvizo.R;
import co.syvizo.controller.LeaderboardController;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.database.model.LeaderboardListElement;
import co.syvizo.googlegameservice.basegameutils.GameService;

import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;

import java.util.ArrayList;
import java.util.List;

public class GameServiceForLeaderboards extends GameService {

    /**
     * Upper bound on how many score rows one player-centred request asks for.
     */
    private static final int LEADERBOARD_SIZE = 25;

    private final LeaderboardController leaderboardController;

    /**
     * Stays null when the two-argument constructor is used; both callbacks check for that and then
     * skip notification.
     */
    private GoogleSignInListener listener;
    private Activity activity;

    /**
     * Chains to the two-argument constructor first, so the base sign-in setup and controller
     * wiring are done before the listener is attached.
     */
    public GameServiceForLeaderboards(Activity callingActivity, LeaderboardController leaderboardController, GoogleSignInListener listener) {
        this(callingActivity, leaderboardController);
        this.listener = listener;

    }

    public GameServiceForLeaderboards(Activity callingActivity, LeaderboardController leaderboardController) {
        super(callingActivity);
        this.activity = callingActivity;
        this.leaderboardController = leaderboardController;
    }

    @Override
    public void onSignInFailed() {
        if (listener != null) {
            this.listener.onSignInFailure();
        }
    }

    @Override
    public void onSignInSucceeded() {
        // Runs before the score request, so the current user already holds the Google identity
        // when the leaderboard rows are built.
        UserDao.updateCurrentUserWithGoogleCredentials(getGameClient().getCurrentPlayerId(), getGameClient().getCurrentPlayer().getDisplayName(), getGameClient().getCurrentAccountName());

        String leaderboardId = this.activity.getResources().getString(R.string.leaderboardDevLearningScore);

        // time span 2, collection 1
        getGameClient().loadPlayerCenteredScores(new LeaderBoardScoresListener(), leaderboardId, 2, 1, LEADERBOARD_SIZE);

        if (listener != null) {
            listener.onSignInSuccess();
        }
    }

    /**
     * Rebuilds its element list from scratch on each load, so the list the controller receives
     * matches only the latest score buffer.
     */
    private class LeaderBoardScoresListener implements OnLeaderboardScoresLoadedListener {
        private List<LeaderboardListElement> elements;

        @Override
        public void onLeaderboardScoresLoaded(int i, LeaderboardBuffer leaderboardBuffer, LeaderboardScoreBuffer leaderboardScoreBuffer) {
            // The list is handed to the controller before any avatar download starts, so each
            // later avatar callback refers to an element the controller has already received.
            createLeaderboardListElementListFromScoreBuffer(leaderboardScoreBuffer);
            leaderboardController.setNewContent(elements);
            createCallbacksForElementsWithAvatars();
        }

        private void createCallbacksForElementsWithAvatars() {
            for (LeaderboardListElement element : elements) {
                createCallbackIfElementHasAvatar(element);
            }
        }

        private void createLeaderboardListElementListFromScoreBuffer(LeaderboardScoreBuffer leaderboardScoreBuffer) {
            elements = new ArrayList<LeaderboardListElement>();
            for (LeaderboardScore score : leaderboardScoreBuffer) {
                final LeaderboardListElement element = createLeaderboardListElementFromScore(score);
                // The player's own row is found by comparing each score holder's player id with
                // the signed-in player's id; at most the rows with that id get flagged.
                if (score.getScoreHolder().getPlayerId().equals(getGameClient().getCurrentPlayerId())) { // mark own user
                    element.setUser(true);
                }
                elements.add(element);
            }
        }


        private LeaderboardListElement createLeaderboardListElementFromScore(LeaderboardScore score) {
            final LeaderboardListElement element = new LeaderboardListElement();
            // Rank and raw score come back as long and are narrowed to int, so values beyond the
            // int range would wrap.
            element.setRank((int) score.getRank());
            element.setName(score.getScoreHolderDisplayName());
            element.setProgress((int) score.getRawScore());
            element.setId(score.getScoreHolder().getPlayerId());
            element.setIconImageUri(score.getScoreHolderIconImageUri());
            return element;
        }

        private void createCallbackIfElementHasAvatar(LeaderboardListElement element) {
            // Rows without an icon URI start no download and keep no avatar.
            if (element.getIconImageUri() != null) {
                ImageManager imageManager = ImageManager.create(activity);
                imageManager.loadImage(new ImageDownloadListener(element), element.getIconImageUri());
            }
        }
    }

    /**
     * Bound to one element, so the downloaded image lands on the row it was requested for, even
     * when several downloads finish out of order.
     */
    private class ImageDownloadListener implements ImageManager.OnImageLoadedListener {

        private LeaderboardListElement element;

        public ImageDownloadListener(LeaderboardListElement element) {
            this.element = element;
        }

        @Override
        public void onImageLoaded(Uri uri, Drawable drawable) {
            // The cast assumes a bitmap drawable; any other Drawable subtype would throw
            // ClassCastException here.
            element.setAvatar((BitmapDrawable) drawable);
            leaderboardController.updateImageForUserById(element);
        }
    }

    /**
     * Lets the screen react to the outcome of the games sign-in that this class starts.
     */
    public interface GoogleSignInListener {
        void onSignInSuccess();
        void onSignInFailure();
    }
}

/*
 * Submits the summed vocabulary knowledge as the player's score to one leaderboard as soon as
 * games sign-in succeeds, and does nothing when sign-in fails.
 */
package co.syvizo.gameservice;

import android.app.Activity;

import co.syvizo.R;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.googlegameservice.basegameutils.GameService;

public class GameServiceForScoreSubmition extends GameService {

    private Activity activity;

    public GameServiceForScoreSubmition(Activity callingActivity) {
        super(callingActivity);
        this.activity = callingActivity;
    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
        submitLearningScoreToDev();
    }

    private void submitLearningScoreToDev() {
        int score = VocabularyKnowledgeDao.getSummedKnowledge();
        addScoreToDevLearningScore(score);
    }

    /**
     * Does nothing unless signed in, so a score passed before sign-in completes is dropped, not
     * queued.
     */
    public void addScoreToDevLearningScore(int score) {
        if (this.isSignedIn()) {
            String leaderboardId = this.activity.getResources().getString(R.string.leaderboardDevLearningScore);
            getGameClient().submitScore(leaderboardId, score);
        }
    }
}

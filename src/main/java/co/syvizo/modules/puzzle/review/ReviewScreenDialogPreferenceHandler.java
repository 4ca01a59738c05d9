/*
 * Turns the stored review-screen preferences for one ActiveOn context into two decisions for a
 * solved round: whether the review dialog appears, and with which ReviewScreenSettings. The
 * visibility state and the timeout length come from ReviewScreenPreferenceMapper. Auto speech
 * reads a separate boolean preference for each context.
 */
package co.syvizo.modules.puzzle.review;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.addons.impl.review.data.ReviewScreenState;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.log.LLogImpl;

public class ReviewScreenDialogPreferenceHandler {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenDialogPreferenceHandler.class);

    /**
     * Fixed at construction; it selects both the visibility state and the auto-speech preference.
     */
    private ActiveOn activeOn;

    public ReviewScreenDialogPreferenceHandler(ActiveOn activeOn) {
        this.activeOn = activeOn;

        LOG.i("Handle preferences for activeOn: " + activeOn);
    }

    /**
     * Return if review screen should be visible by activeon
     * @param round the solved round
     * @return true if ReviewScreen should be shown
     */
    public boolean shouldShowReviewScreen(PuzzleVocabularyRound round) {
        // Starts true, so any state other than the two handled below shows the screen.
        boolean shouldShow = true;
        ReviewScreenState state = ReviewScreenPreferenceMapper.getReviewScreenState(activeOn);

        switch (state) {
            // Example: with SHOW_AFTER_WRONG_SOLVED, a correctly solved round returns false and a
            // wrongly solved one returns true.
            case SHOW_AFTER_WRONG_SOLVED:
                if(round.wasSolvedCorrectly()) {
                    shouldShow = false;
                }
                break;
            case SHOW_NEVER:
                shouldShow = false;
                break;
        }

        return shouldShow;
    }

    public ReviewScreenSettings createReviewScreenSettings(PuzzleVocabularyRound round) {
        // The timeout is always on, and its length depends only on whether the round was solved
        // correctly.
        return new ReviewScreenSettings(shouldHaveATimeOut(), shouldAutoSpeak(), getReviewTimeOut(round));
    }

    private boolean shouldHaveATimeOut() {
        // The time out is always enabled
        return true;
    }

    private long getReviewTimeOut(PuzzleVocabularyRound round) {
        return ReviewScreenPreferenceMapper.getTimeOut(round.wasSolvedCorrectly());
    }

    private boolean shouldAutoSpeak() {
        // Each context reads its own preference, which defaults to false. Any other ActiveOn value
        // leaves auto speech off.
        boolean autoSpeak = false;

        switch (activeOn) {
            case LOCKSCREEN:
                autoSpeak = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_LOCKSCREEN, false);
                break;
            case PRACTICE:
                autoSpeak = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_PRACTICE, false);
                break;
            case PRE_APP:
                autoSpeak = ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_TTS_V4_AFTER_APP_TRIGGERED, false);
                break;
        }

        return autoSpeak;
    }

}

/*
 * Contract the review screen uses to reach its host: speech, medal availability and medal clicks,
 * the Activity for string lookups, screen lifecycle actions and tutorial state.
 */
package co.syvizo.view;

import android.app.Activity;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.puzzle.REVIEW_SCREEN_ACTION;

public interface VocabularyReviewScreenInterface {
	void updateScreen(PuzzleVocabularyRound vocabularyRound);

	void speakOut();

	boolean isShown();

	void switchViews();

	void handleClosingBehavior(REVIEW_SCREEN_ACTION fromInterruptAction);

	boolean isNewMedalAvailable();

	Activity getActivity();

	void handleMedalClick();

	void pauseScreen();

	void scheduleTTSSpeech();

	void onDestroyAction();

	boolean isTutorial();
	void setTutorial(boolean tutorial);

}

/*
 * Controller for a lockscreen tutorial: it decides whether the tutorial and a given numbered step
 * should be shown, starts it, saves progress and repositions a step's overlay bubbles.
 */
package co.syvizo.view.tutorial;

public interface TutorialLockscreenStepController {
	void updateTutorialPreferences();
	void startTutorial();
	boolean shouldShowVocabularySteps(int stepNumber);
	boolean shouldShowMathSteps(int stepNumber);
	boolean shouldShowLockscreenSteps(int stepNumber);
	boolean shouldShowTutorial();
	void updatePosition(TutorialLockscreenSteps tutorialLockscreenSteps);
}

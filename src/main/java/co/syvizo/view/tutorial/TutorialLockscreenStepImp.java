/*
 * Chooses and runs one step of the lockscreen tutorials. From the three shown flags it picks the
 * vocabulary or math tutorial when the main lockscreen type matches and that tutorial is
 * unfinished, otherwise the general lockscreen tutorial, and loads the saved step index for it.
 * startTutorial registers that step's views with the overlay and starts its bubbles, and
 * updateTutorialPreferences saves the next index and marks the tutorial shown after its last step.
 * The should-show checks can only return true between construction and startTutorial, because
 * starting clears the active flags.
 */
package co.syvizo.view.tutorial;

import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.lockscreen.LockScreenType;
import co.syvizo.view.overlay.IOverlayElement;
import co.syvizo.view.overlay.UYBOverlayView;
import co.syvizo.view.overlay.bubbles.BubblePosition;
import co.syvizo.view.solutionviews.VocabularyRowHolderView;
import co.syvizo.view.unlock.UnlockViewPosition;

public class TutorialLockscreenStepImp implements TutorialLockscreenStepController {

	private static final LLog LOG = LLogImpl.getLogger(TutorialLockscreenStepImp.class);

	/**
	 * Field initialisers run before the constructor body, so the flags reflect the preferences at
	 * construction time.
	 */
	boolean vocabPrefTutorial = PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.TUTORIAL_VOCABULARY_SHOWN, false);
	boolean mathPrefTutorial = PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.TUTORIAL_MATH_SHOWN, false);
	boolean lockscreenPrefTutorial = PreferenceDao.getPreferenceBoolean(APP_PREFERENCE.TUTORIAL_LOCKSCREEN_SHOWN, false);

    /**
     * initTutoralSteps sets at most one of these, and registerElementsAndStart clears all three.
     */
    private boolean vocabStepsActive;
    private boolean mathStepsActive;
    private boolean lockscreenStepsActive;

    private LockScreenType mainType;
    private UnlockViewPosition unlockViewPosition;

    private ViewGroup rootLayout;

	private int stepNumber;
	/**
	 * Length of the chosen step array; stays 0 when no tutorial is chosen.
	 */
	private int maxStepNumber = 0;
    private UYBOverlayView overlay;

    private TutorialLockscreenSteps currentSteps;

    public TutorialLockscreenStepImp(LockScreenType mainType, ViewGroup rootLayout, UnlockViewPosition unlockViewPosition) {
		// When all three tutorials are shown, no step is chosen and the layout, type and overlay
		// fields stay null.
		if (!checkForActiveTutorialPreferences()) {
			LOG.i("ALL TUTORIALS ARE SHOWN!");
		} else {
            this.mainType = mainType;
            this.rootLayout = rootLayout;
            this.unlockViewPosition = unlockViewPosition;
            // The start methods throw when the saved index is past the last step, after marking
            // that tutorial as shown; the constructor then returns before looking up the overlay.
            try {
                initTutoralSteps();
            } catch (ArrayIndexOutOfBoundsException e) {
                ExceptionHandler.logAndSendException(e);
                return;
            }
            initTutorialOverlay();
        }
	}


	private boolean checkForActiveTutorialPreferences() {
		return !vocabPrefTutorial || !mathPrefTutorial || !lockscreenPrefTutorial;
	}

    /**
     * Vocabulary and math apply only when the main type matches. Example: type MATH with math
     * already shown and the lockscreen tutorial unfinished starts the lockscreen steps. If nothing
     * matches, currentSteps stays null.
     */
    private void initTutoralSteps() {
        if (!vocabPrefTutorial && mainType.equals(LockScreenType.VOCABULARY)) {
            startVocabularySteps();
        } else if (!mathPrefTutorial && mainType.equals(LockScreenType.MATH)) {
            startMathSteps();
        } else if (!lockscreenPrefTutorial) {
            startLockscreenSteps();
        }
    }

    private void startLockscreenSteps() {
        LOG.i("START LS TUTORIAL");
        stepNumber = PreferenceDao.getPreferenceInteger(APP_PREFERENCE.TUTORIAL_LOCKSCREEN_STEP, 0);
        maxStepNumber = TutorialLockscreenSteps.lockscreenTutorialSteps.length;
	    // Example: with 3 steps and a saved index of 3, the tutorial is marked shown and the
	    // exception carries 3.
	    if (stepNumber >= maxStepNumber) {
            PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.TUTORIAL_LOCKSCREEN_SHOWN, true);
            throw new ArrayIndexOutOfBoundsException(stepNumber);
        } else {
	        currentSteps = TutorialLockscreenSteps.lockscreenTutorialSteps[stepNumber];
	        lockscreenStepsActive = true;
        }
    }

    private void startMathSteps() {
        LOG.i("START MATH TUTORIAL");
        stepNumber = PreferenceDao.getPreferenceInteger(APP_PREFERENCE.TUTORIAL_MATH_STEP, 0);
        maxStepNumber = TutorialLockscreenSteps.mathTutorialSteps.length;
	    if (stepNumber >= maxStepNumber) {
            PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.TUTORIAL_MATH_SHOWN, true);
            throw new ArrayIndexOutOfBoundsException(stepNumber);
        } else {
	        currentSteps = TutorialLockscreenSteps.mathTutorialSteps[stepNumber];
	        mathStepsActive = true;
        }
    }

    private void startVocabularySteps() {
        LOG.i("START VOCAB TUTORIAL");
        stepNumber = PreferenceDao.getPreferenceInteger(APP_PREFERENCE.TUTORIAL_VOCABULARY_STEP, 0);
        maxStepNumber = TutorialLockscreenSteps.vocabularyTutorialSteps.length;
	    if (stepNumber >= maxStepNumber) {
            PreferenceDao.setPreferenceBoolean(APP_PREFERENCE.TUTORIAL_VOCABULARY_SHOWN, true);
            throw new ArrayIndexOutOfBoundsException(stepNumber);
        } else {
            currentSteps = TutorialLockscreenSteps.vocabularyTutorialSteps[stepNumber];
            vocabStepsActive = true;
        }
    }

    private void initTutorialOverlay() {
        // The overlay must exist in the root layout under R.id.overlay.
        overlay = (UYBOverlayView) rootLayout.findViewById(R.id.overlay);
        overlay.setRootLayout(rootLayout);
    }

    @Override
    public void startTutorial() {
        LOG.i("START TUTORIAL");
        registerElementsAndStart();
    }

    /**
     * The flags are cleared even when nothing was prepared, and the overlay elements start in a
     * posted runnable after all views are registered.
     */
    private void registerElementsAndStart() {
        if (vocabStepsActive || mathStepsActive || lockscreenStepsActive) {
            prepare();
        }

        LOG.i("EVERTHING PREAPARED - > START");
        vocabStepsActive = false;
        mathStepsActive = false;
        lockscreenStepsActive = false;

        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                overlay.startOverlayElements();
            }
        });
    }

    private void handlePreferences() {
        TutorialLockscreenPreference prefs = currentSteps.getPreferenceProperties();
        // Example: step 2 of 3 saves 3, and since 3 - 1 = 2 is below 3, the tutorial is marked
        // shown; step 0 of 3 saves 1 and leaves the flag unset.
        int currentCount = stepNumber + 1;

        PreferenceDao.setPreferenceInt(prefs.getCount(), currentCount);

        if ((maxStepNumber - 1) < currentCount) {
            PreferenceDao.setPreferenceBoolean(prefs.getShown(), true);
            LOG.i(prefs.name() + " prefs is set as shown... step -> " + currentCount);
        }
    }

	private void prepare() {
		// Registers each view of the current step with its text, bubble position and offset.
		for (TutorialStepPropertyHolder info : currentSteps.getOverlayProperties()) {
			View view = reviseInfoHolderIfNeeded(info);
			overlay.addViewForRegister(view, info.getTextId(), info.getBubblePosition(), info.getPositionOffsetPercent());
		}
	}

	/**
	 * For the first vocabulary step, row vocRow_1 is swapped for its top ghost text view. For the
	 * unlock-field step with the unlock view at the bottom, the bubble moves on top at offset 0.1,
	 * and the holder is changed in place.
	 */
	private View reviseInfoHolderIfNeeded(TutorialStepPropertyHolder info) {
		View view = rootLayout.findViewById(info.getViewId());

        if (specificVocabStepFirst() && (info.getViewId() == R.id.vocRow_1)) {
            view = ((VocabularyRowHolderView) view).getTextViewGhostTop();
        } else if (specificLockscreenStepUnlockfield() && unlockViewPosition.equals(UnlockViewPosition.BOTTOM)) {
                info.setBubblePosition(BubblePosition.TOP);
                info.setPositionOffsetPercent(0.1F);
            }


		return view;
	}

    private boolean specificVocabStepFirst() {
        return currentSteps.equals(TutorialLockscreenSteps.VOAB_FIRST_LOCKSCREEN);
    }

    private boolean specificLockscreenStepUnlockfield() {
        return currentSteps.equals(TutorialLockscreenSteps.LOCKSCREEN_UNLOCKFIELD);
	}

    @Override
    public boolean shouldShowVocabularySteps(int stepNumber) {
        LOG.i("shouldShow Vocab " + vocabStepsActive);
        LOG.i("step " + stepNumber + " current: " + this.stepNumber);
        return (vocabStepsActive && checkStepNumber(stepNumber));
    }

    @Override
    public boolean shouldShowMathSteps(int stepNumber) {
        LOG.i("shouldShow math " + mathStepsActive);
        LOG.i("step" + stepNumber + " current: " + this.stepNumber);
        return (mathStepsActive && checkStepNumber(stepNumber));
    }

    @Override
    public boolean shouldShowLockscreenSteps(int stepNumber) {
        LOG.i("shouldShow LS " + lockscreenStepsActive);
        LOG.i("step" + stepNumber + " current: " + this.stepNumber);
        return (lockscreenStepsActive && checkStepNumber(stepNumber));
    }

    @Override
    public boolean shouldShowTutorial() {
        return (vocabStepsActive || mathStepsActive || lockscreenStepsActive);
    }

    /**
     * True only when the caller's step index equals the one loaded from preferences.
     */
    private boolean checkStepNumber(int stepNumber) {
        return (this.stepNumber == stepNumber);
    }

    @Override
    public void updateTutorialPreferences() {
        // currentSteps is null when no tutorial step was chosen or loading it failed.
        if (currentSteps != null) {
            handlePreferences();
        }
    }

    @Override
    public void updatePosition(TutorialLockscreenSteps tutorialStep) {
        TutorialStepPropertyHolder[] bubbleProperties = tutorialStep.getOverlayProperties();
        for (TutorialStepPropertyHolder step : bubbleProperties) {
            IOverlayElement view = overlay.getViewFromRegister(step.getViewId());
            overlay.updatePositionOfElement(view);
        }
    }
}

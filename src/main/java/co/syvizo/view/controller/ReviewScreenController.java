/*
 * Drives the vocabulary review overlay of a puzzle. It inflates the review screen from a stub and
 * turns the screen's touch, timeout, button, feedback and speaker events into REVIEW_SCREEN_ACTION
 * values, each routed through handleClosingBehavior. That method records the action on the last
 * round through PuzzleController and notifies the ReviewScreenListener; for outer touches and
 * timeouts it also restarts the game timer and toggles the overlay. A medal observer registered
 * with the MedalController singleton in the constructor shows the first unlocked medal on the
 * screen, and onDestroyAction removes that observer and shuts down text to speech. updateScreen
 * fills the screen for a round and makes sure text to speech is initialized.
 */
package co.syvizo.view.controller;

import android.app.Activity;
import android.app.PendingIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewStub;

import co.syvizo.UYBApplication;
import co.syvizo.controller.PuzzleController;
import co.syvizo.modules.tts.TextToSpeechController;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.medals.IConditionOccuredHandable;
import co.syvizo.medals.MedalController;
import co.syvizo.medals.MedalIntentProvider;
import co.syvizo.medals.implementation.IMedal;
import co.syvizo.puzzle.REVIEW_SCREEN_ACTION;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.VocabularyReviewScreen;
import co.syvizo.view.VocabularyReviewScreenInterface;

import java.sql.SQLException;

/**
 * review screen controller
 * manages actions and updating of review screen
 */
public class ReviewScreenController extends ViewController implements VocabularyReviewScreenInterface {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenController.class);

    private PuzzleController controller;
    private Activity activity;
    private VocabularyReviewScreen vocabularyReviewScreen;
    private boolean isTutorial;
    private ReviewScreenListener reviewScreenListener;
    /**
     * Set by the first non-null medal callback and never cleared in this class, so later medals
     * are logged but not displayed.
     */
    private boolean isNewMedalAvailable;

    private IConditionOccuredHandable conditionOccuredHandable = new IConditionOccuredHandable() {

        @Override
        public void conditionOccuredCallback(IMedal medal) {
            if (medal != null) {
                LOG.d("New Medal has been Unlocked: ");
                medal.printMedal();

                // Only the first medal reaches the screen; its layout is shown with the
                // description hidden.
                if(!isNewMedalAvailable) {
                    isNewMedalAvailable = true;

                    vocabularyReviewScreen.setLayoutMedalVisibility(View.VISIBLE);
                    vocabularyReviewScreen.setMedalDescriptionVisibility(View.GONE);
                    vocabularyReviewScreen.setMedal(medal);
                    // Adds 1800 to the screen's timeout rather than replacing it as updateScreen
                    // does.
                    vocabularyReviewScreen.addTimeOutTime(1800L);

                    vocabularyReviewScreen.setPreparedMedalReadyListener(new ViewController.ViewPreparedReadyListener() {
                        @Override
                        public void onViewIsPrepared() {
                            // The listener is called without a null check, so
                            // setReviewScreenListener must have run before the medal view reports
                            // it is prepared.
                            reviewScreenListener.onMedalIsShown();
                        }
                    });
                }

            }
        }
    };

    /**
     * init runs before the observer is registered, so the screen exists before any medal callback
     * uses it; the stub must be non-null, since most methods here use the screen without a null
     * check.
     */
    public ReviewScreenController(final PuzzleController controller, Activity activity, ViewStub reviewScreenViewStub) {
        this.controller = controller;
        this.activity = activity;
        init(reviewScreenViewStub);

        MedalController.getInstance().registerAsObserver(conditionOccuredHandable);
    }

    public interface ReviewScreenListener {

        void onReviewScreenAction(REVIEW_SCREEN_ACTION action);

        void onMedalIsShown();
    }

    public void setReviewScreenListener(ReviewScreenListener reviewScreenListener) {
        this.reviewScreenListener = reviewScreenListener;
    }

    /**
     * Inflates only once. The screen starts invisible with its dialog hidden, and every screen
     * event is mapped to exactly one REVIEW_SCREEN_ACTION and passed to handleClosingBehavior.
     */
    private void init (ViewStub reviewScreenViewStub) {
        if (vocabularyReviewScreen == null && reviewScreenViewStub != null) {
            vocabularyReviewScreen = (VocabularyReviewScreen) reviewScreenViewStub.inflate();
            LOG.i("review screen inflated " + vocabularyReviewScreen.getId());
            vocabularyReviewScreen.setVisibility(View.INVISIBLE);
            vocabularyReviewScreen.setLayoutDialogVisibility(View.INVISIBLE);
            vocabularyReviewScreen.setScreenController(this);
            vocabularyReviewScreen.setOnViewTouchListener(new VocabularyReviewScreen.OnReviewScreenActionListener() {
                @Override
                public void onInnerTouchedView() {
                    LOG.d("INNER TOUCH");
                    handleClosingBehavior(REVIEW_SCREEN_ACTION.INNER_CLICKED);
                }

                @Override
                public void onOuterTouchedView() {
                    LOG.d("OUTER TOUCH");
                    handleClosingBehavior(REVIEW_SCREEN_ACTION.OUTER_CLICKED);
                }

                @Override
                public void onTimeOut() {
                    LOG.d("ON TIMEOUT");
                    handleClosingBehavior(REVIEW_SCREEN_ACTION.TIMED_OUT);
                }

                @Override
                public void onButtonPeekClicked() {
                    LOG.d("BUTTON PEEK CLICK");
                    handleClosingBehavior(REVIEW_SCREEN_ACTION.BUTTON_CLICKED);
                }

                @Override
                public void onFeedbackClicked() {
                    LOG.d("ON FEEDBACK CLICK");
                    handleClosingBehavior(REVIEW_SCREEN_ACTION.FEEDBACK_CLICKED);
                }

                @Override
                public void onSpeakerClicked() {
                    LOG.d("ON SPEAKER CLICK");
                    handleClosingBehavior(REVIEW_SCREEN_ACTION.SPEAKER_CLICKED);
                }
            });
        }
    }

    /**
     * Toggles the dialog layout against the screen's current shown state, so a shown screen gets
     * INVISIBLE and a hidden one VISIBLE, then resets the screen.
     */
    private void handleReviewScreenVisbility() {
        vocabularyReviewScreen.setLayoutDialogVisibility(vocabularyReviewScreen.isShown() ? View.INVISIBLE : View.VISIBLE);
        vocabularyReviewScreen.reset();
    }

    @Override
    public void handleClosingBehavior(REVIEW_SCREEN_ACTION action) {

        // round stays null if the lookup throws or finds nothing, which skips both the action
        // record and the problematic-status update below.
        PuzzleVocabularyRound round = null;
        final int lastRoundId = controller.getLastRoundId();
        try {
            round = PuzzleVocabularyRoundDao.findRoundById(lastRoundId);
            if(round != null) {
                LOG.i("CHECK TO UPDATED ROUND (UPDATE ACTION)");
                LOG.i("====ROUND ID = " + round.getId());
                LOG.i("====VOCAB ITEM ID = " + round.getSolutionItemId());
                // The action is stored on the round before the listener hears about it.
                controller.setReviewScreenAction(round, action);
            }
        } catch (SQLException e) {
            // A database failure is reported but does not stop the listener call or the switch
            // below.
            ExceptionHandler.logAndSendException(e);
        }

        if(reviewScreenListener != null) {
            reviewScreenListener.onReviewScreenAction(action);
        }

        switch (action) {
            // Marks the round problematic, then falls through to the shared break, so feedback
            // leaves the overlay open just like the button, speaker and inner touches.
            case FEEDBACK_CLICKED:
                if(round != null) {
                    LOG.i("RECEIVED FEEDBACK");
                    LOG.i("CHECK TO UPDATED ROUND (UPDATE PROB-STAT)");
                    LOG.i("====ROUND ID = " + round.getId());
                    LOG.i("====VOCAB ITEM ID = " + round.getSolutionItemId());
                    controller.setRoundProblematicStatus(round);
                }
            case BUTTON_CLICKED:
            case SPEAKER_CLICKED:
            case INNER_CLICKED:
                break;
            // Only outer touches and timeouts close the overlay: the game timer restarts first,
            // then switchViews toggles the dialog.
            case OUTER_CLICKED:
            case TIMED_OUT:
                controller.startGameTimer();
                switchViews();
                break;

            // Any action not listed above ends the activity.
            default:
                LOG.e("handleClosingBehavior(): action \"" + action.name() + "\" unknown! Finish();");
                activity.finish();
                break;
        }
    }

    @Override
    public void switchViews() {
        LOG.d("Switch!");
        handleReviewScreenVisbility();
    }

    @Override
    public void speakOut() {
        // Does nothing if the application has no text to speech controller yet.
        TextToSpeechController textToSpeechController = UYBApplication.get().getTextToSpeechController();
        if (textToSpeechController != null) {
            textToSpeechController.speakOut();
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void updateScreen(final PuzzleVocabularyRound round) {
        LOG.d("updateScreen");
        vocabularyReviewScreen.resetFeedback();
        vocabularyReviewScreen.postSetReviewTexts(round);
        initTTSSpeech();
        UYBApplication.get().getTextToSpeechController().setRound(round);
        vocabularyReviewScreen.setTimeOutTime(ResourceHelper.getReviewTimeout(round));
    }

    @Override
    public void scheduleTTSSpeech() {
   	    initTTSSpeech();
    }

    /**
     * Shows the progress bar until initialization reports SUCCESS; on any other status the bar
     * stays visible and only errors are logged.
     */
    private void initTTSSpeech() {
        // initialize tts controller, if it is null or inactive
        if (UYBApplication.get().getTextToSpeechController() == null
                || !UYBApplication.get().getTextToSpeechController().isActive()) {

            vocabularyReviewScreen.setVisibilityOfProgressBar(View.VISIBLE);

            UYBApplication.get().initTTSSpeech(new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    LOG.d("onInit");
                    if (status == TextToSpeech.SUCCESS) {
                        vocabularyReviewScreen.setVisibilityOfProgressBar(View.GONE);
                    } else {
                        LOG.e("onInit: textToSpeechController == null");
                        LOG.e("textToSpeechController should not be null here. resources may be leaked");
                    }
                }
            });
        }
    }

    @Override
    public void pauseScreen() {
        LOG.d("pauseScreen");
        if(vocabularyReviewScreen != null && vocabularyReviewScreen.isShown()) {
            switchViews();
        } else if( vocabularyReviewScreen != null) {
            vocabularyReviewScreen.reset();
        }
    }

    @Override
    public void onDestroyAction() {
        LOG.d("onDestroyAction");
        // Undoes the registration made in the constructor and shuts down the application-wide
        // speech controller.
        MedalController.getInstance().deregisterAsObserver(conditionOccuredHandable);
        UYBApplication.get().shutdownTextToSpeechController();
    }

    @Override
    public boolean isShown() {
        // Reports true when no screen was inflated, so callers treat a missing screen as shown.
        return vocabularyReviewScreen == null || vocabularyReviewScreen.isShown();
    }

    public void withoutTimeOut(boolean timeless) {
        vocabularyReviewScreen.withoutTimeOut(timeless);
    }

    /**
     * Queues the runnable on the screen view's message queue, so it runs on the UI thread.
     */
    public void onPostThreadOnScreen(Runnable runnable) {
        vocabularyReviewScreen.post(runnable);
    }

    @Override
    public void scheduleView() {
        LOG.w("No functionality for this method in ReviewScreenController.");
    }

    @Override
    public void setVisibilityOfView (int newVisibility) {
        // Updates the base state first, then the dialog layout; the outer screen's own visibility
        // is left unchanged.
        super.setVisibilityOfView(newVisibility);
        vocabularyReviewScreen.setLayoutDialogVisibility(newVisibility);
    }

    @Override
    public void reset() {
        vocabularyReviewScreen.reset();
        vocabularyReviewScreen.resetFeedback();
    }

    @Override
    public boolean isTutorial() {
        return this.isTutorial;
    }

    @Override
    public void setTutorial(boolean isTutorial) {
        this.isTutorial = isTutorial;
    }

    @Override
    public View getProvidedView() {
        return this.vocabularyReviewScreen;
    }

    public void setOuterTouchDisbaled(boolean disbaled) {
        vocabularyReviewScreen.setOuterTouchDisabled(disbaled);
    }

    public void setInnerTouchDisbaled(boolean disbaled) {
        vocabularyReviewScreen.setInnerTouchDisabled(disbaled);
    }

    @Override
    public void setViewEnabled(boolean enabled) {

    }

    @Override
    public boolean isViewEnabled() {
        return false;
    }

    @Override
    public void setOnTouchStartListener(ViewTouchListener onTouchStart) {

    }

    @Override
    public boolean isNewMedalAvailable() {
        return isNewMedalAvailable;
    }

    @Override
    public void handleMedalClick() {

        String medalTitle = vocabularyReviewScreen.getMedalTitleString();
        PendingIntent pendingIntent = MedalIntentProvider.getPendingIntent(activity, medalTitle);

        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            ExceptionHandler.logAndSendException(e);
        }

        activity.finish();
    }

    @Override
    public void setPreparedReadyListener(ViewPreparedReadyListener preparedReadyListener) {
        // The listener goes both to the base class and to the screen itself.
        super.setPreparedReadyListener(preparedReadyListener);
        vocabularyReviewScreen.setPreparedReadyListener(preparedReadyListener);
    }

}

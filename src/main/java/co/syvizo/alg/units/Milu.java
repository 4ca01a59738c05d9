/*
 * Controls one puzzle round's UI and result. The constructor registers on the event bus, builds
 * and attaches the round's view group, prepares its review screen, binds the practice id and
 * starts the timer. The round can end through an option interaction, a shortcut, a skip or a
 * finish request. Each way out records the result, stores a MiluFinishArg, unregisters from the
 * bus and raises a MiluFinishedEvent. Solved rounds and non-forced finish requests show the review
 * screen first and finish when it is dismissed; forced ones finish at once. onPause hides the
 * review screen and unregisters; onResume resumes the timer and registers again.
 */
package co.syvizo.alg.units;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;

import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.Lifecycle;
import co.syvizo.alg.PuzzleRound;
import co.syvizo.alg.UiRound;
import co.syvizo.alg.enums.PuzzleFeature;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleSolutionType;
import co.syvizo.alg.events.FinishMiluRequestEvent;
import co.syvizo.alg.events.MiluFinishedEvent;
import co.syvizo.alg.events.ReviewScreenDismissEvent;
import co.syvizo.alg.events.ShortcutExecuteRequestEvent;
import co.syvizo.alg.events.SkipMode;
import co.syvizo.alg.events.SkipRequestEvent;
import co.syvizo.alg.misc.PracticeConfig;
import co.syvizo.alg.options.OptionInteraction;
import co.syvizo.alg.options.impl.UiOptionBase;
import co.syvizo.alg.puzzle.PuzzleViewGroup;
import co.syvizo.alg.puzzle.PuzzleViewScreen;
import co.syvizo.alg.review.ReviewScreen;
import co.syvizo.alg.review.ReviewScreenFactory;
import co.syvizo.alg.view.MainViewHolder;
import co.syvizo.m.environment.VibrationUtils;

public class Milu implements
        Lifecycle.Resume,
        Lifecycle.Pause,
        OptionInteraction.Listener,
        ShortcutExecuteRequestEvent.Receiver,
        SkipRequestEvent.Receiver,
        FinishMiluRequestEvent.Receiver,
        ReviewScreenDismissEvent.Receiver
{
    private static final LLog LOG = LLogImpl.getLogger(Milu.class);
    protected final Activity activity;
    protected final PuzzleRound round;
    protected final MainViewHolder mainViewHolder;
    /**
     * Each finishing path sets this before calling finishRound, which passes it on in
     * MiluFinishedEvent.
     */
    private MiluFinishArg finishArgs;
    /**
     * Created once in the constructor for this round; showReviewScreen and the dismiss handler
     * both rely on it.
     */
    private ReviewScreen reviewScreen;

    public Milu(Activity activity, MainViewHolder mainViewHolder, PuzzleRound round) {
        this.activity = activity;
        this.round = round;
        this.mainViewHolder = mainViewHolder;

        LOG.i(getJavaIdent() + ": EventBus.register(this)");
        UybEventBus.getDefault();
        UybEventBus.registerMe(this);

        final PuzzleViewScreen puzzleViewScreen = this.mainViewHolder.puzzleViewScreen;
        // Passes this controller, which is an OptionInteraction.Listener, together with the
        // activity.
        UiRound uiRound = round.getUiData(this, activity);

        LOG.v(round.puzzleFeatureSet.toString());

        PuzzleViewGroup puzzleViewGroupMc = uiRound.createViewGroup(puzzleViewScreen);

        puzzleViewScreen.attachPuzzleViewGroup(puzzleViewGroupMc, round.getMode());

        reviewScreen = ReviewScreenFactory.with(mainViewHolder.reviewScreenView).createFor(round);

        // The star animation started for a new word is stopped in showReviewScreen.
        if (round.isNewWord()) {
            LOG.v("round.isNewWord()");
            mainViewHolder.starAnimation.startAnimation();
            puzzleViewGroupMc.onNewWord();
        }

        // Practice rounds take the current practice id and write the config back into the activity
        // intent, which Malu's next startMilu reads. If the config is missing, the error is
        // reported and the round runs without a practice id.
        if (round.getMode() == PuzzleMode.PRACTICE) {

            PracticeConfig practiceConfig = PracticeConfig.tryExtractFrom(activity.getIntent());
            if (practiceConfig == null) {
                ExceptionHandler.logAndSendException(new IllegalStateException("practiceConfig == null for getMode() == PRACTICE "));
            } else {
                int currentPracticeId = practiceConfig.getCurrentPracticeId();
                practiceConfig.putInto(activity.getIntent());
                round.setPracticeId(currentPracticeId);
            }
        }

        PowerManager powermanager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // The timer starts only when the screen is on. onResume later calls resumeRound on the
        // same timer.
        if (powermanager.isScreenOn()) {
            round.timer.startRound();
        }
    }

    @Override
    public void onEvent(ShortcutExecuteRequestEvent requestEvent) {
        LOG.i("onEvent( " + requestEvent + " )");

        // The timer stops and the round is stored as QUICKLAUNCH before the shortcut intent runs.
        // The review screen is skipped because the shortcut finish is forced.
        round.timer.finishRound();
        round.writeToDb(activity, PuzzleSolutionType.QUICKLAUNCH);

        if (reviewScreen.isCurrentlyVisible()) {
            LOG.e("reviewScreen.isCurrentlyVisible() - edge case, not tested yet");
        }

        requestEvent.intentWrapper.execute(this.activity);

        this.finishArgs = MiluFinishArg.shortcut();
        this.finishRound();
    }

    @Override
    public void onEvent(SkipRequestEvent skipEvent) {
        LOG.i("onEvent( " + skipEvent + " )");

        // An event whose uuid differs from this view holder's is reported and otherwise ignored.
        if (skipEvent.uuid != this.mainViewHolder.uuid) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Event from other activity, ignore! Event: " + skipEvent));
        } else {

            round.timer.finishRound();
            SkipMode value = SkipMode.getSkipMode(round.getMode());
            round.writeSkipToDb(this.activity);
            value.runSkipPenalty(this.activity);

            // The skip path unregisters both this controller and the round timer, then raises the
            // event directly with a skipped arg instead of going through finishRound.
            this.unregisterFromBus();
            LOG.i(this.getJavaIdent() + ": EventBus.unregister(round.timer)");
            UybEventBus.unregisterMe(round.timer);

            MiluFinishedEvent.raise(this.round, MiluFinishArg.skipped());
        }
    }


    @Override
    public void onInteraction(UiOptionBase option) {
        LOG.d("onInteraction( " + option + ")");

        // Taps are ignored completely; none of the solve or close handling below runs.
        if (option.getInteraction().wasTap()) {
            LOG.i("Recognized tap, will abort onInteraction()");
            return;
        }

        // A wrong solve adds a wrong selection and vibrates. Correct and wrong solves both inject
        // the option's post hook into the round.
        if (option.wasSolveInteraction()) {
            LOG.v("option.wasSolveInteraction() " + option);
            if (!option.isCorrect) {
                LOG.d("option.isNotCorrect");
                this.round.addWrongSelection();
                VibrationUtils.wrongOrSkipVibration(activity);
            } else {
                LOG.d("option.isCorrect");
            }

            LOG.d("calling option.injectPostHookIntoRound()");
            option.injectPostHookIntoRound();
        } else {
            LOG.v("Ignoring " + option);
        }

        if (option.shouldClosePuzzle()) {
            LOG.v("option.shouldClosePuzzle() == true");
            // If the option ran the extra-puzzles feature, the round is marked to play more before
            // it finishes as solved.
            if (option.didExecute(PuzzleFeature.ExtraPuzzles)) {
                LOG.v("option.didExecute(PuzzleFeature.ExtraPuzzles) == true");
                round.setPlayMore();
            } else {
                LOG.v("option.didExecute(PuzzleFeature.ExtraPuzzles) == false");
            }

            this.finishRoundSolved();
        } else {
            LOG.v("option.shouldClosePuzzle() == false");
        }

    }

    private void finishRoundSolved() {
        LOG.i("finishRoundSolved()");

        round.timer.finishRound();
        round.writeToDb(this.activity, PuzzleSolutionType.SOLVED);

        // solved is the only finish arg with forceFinish false.
        this.finishArgs = MiluFinishArg.solved();

        this.showReviewScreen();
    }

    private void showReviewScreen() {
        LOG.fCall("showReviewScreen()");

        this.mainViewHolder.starAnimation.stopAnimation();

        // When the review screen is shown, finishing waits for ReviewScreenDismissEvent. Otherwise
        // the round finishes at once.
        if (ReviewScreenFactory.shouldShow()) {
            this.reviewScreen.show();
        } else {
            LOG.i("ReviewScreenFactory.shouldShow() == false");
            this.finishRound();
        }

    }

    @Override
    public void onEvent(ReviewScreenDismissEvent event) {
        // Ignores dismiss events unless this controller's review screen was shown.
        if (this.reviewScreen.wasShown()) {
            this.finishRound();
        }
    }

    private void finishRound() {
        LOG.i(this.getJavaIdent() + ": EventBus.unregister(round.timer)");
        // Unregisters before raising, so this controller gets no events after its finish.
        this.unregisterFromBus();

        MiluFinishedEvent.raise(this.round, this.finishArgs);
    }

    @Override
    public void onResume() {
        LOG.v("onResume()");
        // Registers again on resume, after onPause unregistered.
        round.timer.resumeRound();
        UybEventBus.registerMe(this);
    }

    @Override
    public void onEvent(FinishMiluRequestEvent event) {
        LOG.fCall("onEvent", event, event.finishArg);

        this.finishArgs = event.finishArg;
        // Forced requests skip the review screen. Non-forced ones go through it, as a solve does.
        if (this.finishArgs.forceFinish) {
            this.finishRound();
        } else {
            this.showReviewScreen();
        }
    }

    @Override
    public void onPause() {
        LOG.v("onPause()");

        // Hiding here means a paused round never leaves the review screen on display.
        if (reviewScreen != null && reviewScreen.isCurrentlyVisible()) {
            LOG.i("Hide ReviewScreen");
            reviewScreen.hide();
        }

        this.unregisterFromBus();
    }

    void unregisterFromBus() {
        LOG.i(this.getJavaIdent() + ": EventBus.unregister(this)");
        UybEventBus.unregisterMe(this);
    }

    /**
     * Joins the class name and identity hash with no separator, for log lines.
     */
    private String getJavaIdent() {
        return this.getClass().getSimpleName() + Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " R: " + round + " ID: " + this.hashCode();
    }


}

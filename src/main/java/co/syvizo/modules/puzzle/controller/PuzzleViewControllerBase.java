/*
 * Runs one puzzle round. It holds the round, a solution handler and a timer that starts when the
 * controller is built, and reports the end of the round to a finish listener. A correct option
 * goes through onRoundFinished to onShowReviewScreen, which by default calls onReviewScreenDismiss
 * at once and so notifies the listener. A wrong option only vibrates. A skip records itself with
 * the solution handler, runs a penalty chosen by the skip-mode preference, and notifies the
 * listener with skip parameters; the skip can be requested, or forced by an activity pause while
 * the screen is on. The same timer, with its touch time and resume state, goes to the solution
 * handler on every evaluation or skip.
 */
package co.syvizo.modules.puzzle.controller;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.addons.impl.lsext.data.SKIP_MODE;
import co.syvizo.m.application.environment.VibrationUtils;
import co.syvizo.modules.lockscreen.FinishParameters;
import co.syvizo.m.alg.exceptions.NoPowerManagerException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.ReviewScreenActionListener;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerBase;
import co.syvizo.modules.puzzle.data.HandleOptionParameters;
import co.syvizo.modules.puzzle.data.OnOptionSelectedParameters;
import co.syvizo.modules.puzzle.data.OnRoundFinishedParameters;
import co.syvizo.m.alg.timing.PuzzleTimer;
import co.syvizo.modules.puzzle.data.SkipParameters;
import co.syvizo.modules.puzzle.data.params.OptionInteractionParameter;
import co.syvizo.alg.exceptions.NullRoundException;
import co.syvizo.m.synchronization.misc.SynchronizationService;

import javax.annotation.OverridingMethodsMustInvokeSuper;
import co.syvizo.m.application.log.LLogImpl;

/**
 * ROUND_TYPE ties the round to the solution handler, since SOLUTION_HANDLER must handle exactly
 * that round type.
 */
public abstract class PuzzleViewControllerBase<ROUND_TYPE extends PuzzleRound, SOLUTION_HANDLER extends SolutionHandlerBase<ROUND_TYPE>> implements PuzzleViewController<ROUND_TYPE>, RoundActionListener, ReviewScreenActionListener {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewControllerBase.class);
    protected final SOLUTION_HANDLER solutionHandler;

    /* Meta Objekt */
    private PuzzleTimer timer = new PuzzleTimer();

    private final Context context;
    private RoundActionListener finishListener;
    private final ROUND_TYPE round;

    public PuzzleViewControllerBase(Context context, SOLUTION_HANDLER solutionHandler, @NonNull RoundActionListener finishListener, ROUND_TYPE round) {
        this.solutionHandler = solutionHandler;
        this.context = context;
        this.finishListener = finishListener;
        this.round = round;
        // Timing counts from construction, not from when the view is shown, so a slow layout adds
        // to the measured time.
        timer.setStartedTimeToNow();
        // A null round is only reported and construction goes on, so getRound and every call to
        // the solution handler then receive null.
        if (round == null) ExceptionHandler.logAndSendException(new NullRoundException(getClass(), "Ctor"));
    }

    @Override
    public ROUND_TYPE getRound() {
        return round;
    }

    @Override
    public void onOptionInteraction(OptionInteractionParameter parameter) {

        // A null motion action is ignored without logging.
        if (parameter.getMotionAction() != null) {

            switch(parameter.getMotionAction()) {

                // Only ActionDown is handled; it stamps the touch time. Every other action, such
                // as a release, is logged as an error and has no effect.
                case ActionDown:
                    startTouchingOption();
                    break;

                /* Note: How about solving this with a flag instead? */
                default:
                    LOG.e("Unable to handle: " + parameter);
                    break;
            }

        }

    }

    @Override
    public void onOptionSelected(OnOptionSelectedParameters onOptionSelectedParameters) {
        handleOption(new HandleOptionParameters(onOptionSelectedParameters, this.context));
    }

    /**
     * A correct answer ends the round through onRoundFinished(null). A wrong one only vibrates and
     * leaves the round open, so the user can pick again with the same timer.
     */
    protected void handleOption(HandleOptionParameters parameters) {
        boolean correct = evaluateOption(parameters.getSolutionIndex());

        if (correct) {
            onRoundFinished(null);
        } else {
            VibrationUtils.wrongOrSkipVibration(parameters.getContext());
        }
    }

    protected boolean evaluateOption(int optionIndex) {
        // The shared timer and the round go to the handler, which can use the start and touch
        // times when it records the answer.
        return this.solutionHandler.evaluateOption(optionIndex, this.timer, round);
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public void onRoundFinished(OnRoundFinishedParameters onRoundFinishedParameters) {
        // The parameters are ignored. Every caller takes the same path: the review screen for this
        // controller's own round.
        this.onShowReviewScreen(this.round);
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void onReviewScreenDismiss() {
        // The annotation requires overriding subclasses to call super, or the finish listener is
        // never told that the round ended.
        if (this.finishListener != null) this.finishListener.onRoundFinished(null);
        else LOG.e("ERROR! finishListener is null!");
    }

    @Override
    public void skipRound(Context context, SkipParameters parameters) {
        // The preference is read on every skip, so a changed skip mode applies from the next skip
        // on.
        SKIP_MODE value = SKIP_MODE.getSkipMode(ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_SKIP_MODE));
        skipRound(value, context);
    }


    public void skipRound(SKIP_MODE skipMode, Context context) {
        LOG.d("Round skipped.");
        // The order is fixed: the handler records the skip first, then the penalty runs, and the
        // listener is notified last, after both.
        this.solutionHandler.skipRound(timer, round);
        runSkipPenalty(skipMode, context);
        this.finishListener.onRoundFinished(OnRoundFinishedParameters.fromSkip(skipMode));
    }

    private void runSkipPenalty(SKIP_MODE skipMode, Context context) {

        LOG.d("Skip mode :" + skipMode.name());

        // Any mode not listed falls to default and skips without a penalty.
        switch(skipMode) {

            case PLAY_SOUNDS:
                playSkipSound(context);
                break;

            case VIBRATE:
                VibrationUtils.wrongOrSkipVibration(context);
                break;

            case VIBRATE_VERY_LONG:
                VibrationUtils.skipLongVibration(context);
                break;

            default:
                /* Do nothing! */
                break;

        }

    }

    private void playSkipSound(Context context) {
        // Any RuntimeException, including one from a null ringtone, is reported and swallowed, so
        // a failed sound never stops the skip from finishing.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(context, notification);
            ringtone.play();

        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Override
    public void onResume(Context context) {
        this.timer.onResume();
    }

    @Override
    public void onPause(Context context, FinishParameters finishedBy) {
        if (isSkipOnPause(context, finishedBy)) {
            skipRound(context, SkipParameters.fromActivityPause());
        }
    }

    /**
     * Checks if a round should be treated as a 'skip' when a pause was triggered on the activity.
     *
     * @param finishedBy Contains information on how to lockscreen was finished before.
     * @return True if a skip should happen, else false.
     */
    private boolean isSkipOnPause(Context context, FinishParameters finishedBy) {
        // A pause counts as a skip only when the screen is on, finishedBy is present, and it was
        // neither a skip nor a finish. For example, screen on with wasSkip false and wasFinish
        // false gives true, while a screen that is off or a null finishedBy gives false.
        if (isScreenOn(context)) {
            if (finishedBy != null) {
                if (!finishedBy.wasSkip() && !finishedBy.wasFinish()) {
                    LOG.v("isSkipOnPause() true for " + finishedBy);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks if the display is currently on.
     * If no PowerManager is available, we consider the screen as on.
     * @return TRUE, if screen is on, else FALSE.
     */
    private static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // With no PowerManager the screen is treated as on, so a pause can still become a skip.
        if (pm != null) return pm.isScreenOn();
        else ExceptionHandler.logAndSendException(new NoPowerManagerException(context, "isScreenOn()", "returning TRUE"));
        return true;
    }

    @Override
     public void onStop(Context context, FinishParameters finishedBy) {
        // The application context is passed, so the sync check does not depend on the activity
        // that is stopping.
        SynchronizationService.checkAndTriggerSync(context.getApplicationContext());
    }


    /**
     * By default no review screen is shown and the round is dismissed at once. Subclasses override
     * this to show one.
     */
    public void onShowReviewScreen(ROUND_TYPE lastRound) {
        this.onReviewScreenDismiss();
    }

    public void startTouchingOption() {
        this.timer.setTouchedTimeToNow();
    }
}

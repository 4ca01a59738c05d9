/*
 * Runs a puzzle session. The layout and shoutbar are built from the launching intent, a round is
 * generated, and the round's controller (Milu) drives the screen. onResume starts a round when
 * none exists. Each MiluFinishedEvent from the event bus either starts another round with the same
 * scope iterator or takes the finish path, which runs the post hook, tears down listeners and
 * finishes the activity asynchronously. Three flags record which teardown steps already ran, so
 * onDestroy repeats only the missing ones and can report a finish that bypassed that path.
 */
package co.syvizo.m.alg.activities;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.ViewGroup;
import android.view.WindowManager;

import co.syvizo.UybActivity;
import co.syvizo.m.alg.LockscreenBroadcastReceiver;
import co.syvizo.m.alg.SessionIdValue;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.events.MiluFinishedEvent;
import co.syvizo.m.alg.events.RenderFinishedEvent;
import co.syvizo.m.alg.generators.PuzzleArguments;
import co.syvizo.m.alg.generators.PuzzleGeneratorUtils;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.m.alg.misc.ActivityHelper;
import co.syvizo.m.alg.misc.ClockConfig;
import co.syvizo.m.alg.misc.ExtraPuzzleConfig;
import co.syvizo.m.alg.misc.ScreenStateReceiver;
import co.syvizo.m.alg.misc.ShoutbarConfig;
import co.syvizo.m.alg.rounds.PuzzleBridgeRound;
import co.syvizo.m.alg.rounds.PuzzleInBubblesRound;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleNoContentRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.units.Milu;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.alg.units.PostHook;
import co.syvizo.m.alg.units.PostHookFactory;
import co.syvizo.m.alg.units.PuzzleGenerator;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.analytics.events_checked.PuzzleEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.TraceEntryCreator;
import co.syvizo.m.boarding.bubbles.posthooks.BubblesConfiguration;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.practice.types.quiz.data.QuizConfig;
import co.syvizo.m.shoutbar.ShoutbarAdapter;
import co.syvizo.m.shoutbar.events.ShoutbarHideEvent;
import co.syvizo.m.success.FavoriteTime;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.requests.TtsWarmUpRequest;
import co.syvizo.m.tts.states.TtsClientState;

/**
 * Gets finish and render events from the bus, screen on and off callbacks and shoutbar hide
 * requests, and serves as the shoutbar's holder through getContext and canAttachData.
 */
public abstract class MiluBaseActivity extends UybActivity implements MiluFinishedEvent.Receiver, RenderFinishedEvent.Receiver, ScreenStateReceiver, ShoutbarAdapter.ShoutbarHolder, ShoutbarHideEvent.ReceiverUi
{
    private static final LLog LOG = LLogImpl.getLogger(MiluBaseActivity.class, true);

    /**
     * Controller of the round on screen. It is replaced by every startMilu call and stays null
     * until the first onResume starts a round.
     */
    protected Milu currentMilu;
    private ViewGroup rootView;
    /**
     * Rebuilt by every initViews call and handed to each new controller in startMilu.
     */
    protected MainViewHolder viewHolder;
    private ShoutbarAdapter shoutbarAdapter;

    /**
     * Never assigned in this class; subclasses set it for scoped practice. When it is null, rounds
     * are generated without a scope and practice continuation falls back to quizConfig.
     */
    protected ScopeItemIterator scopeItemIterator;

    /**
     * Read from the intent in onCreate and may be null. It is incremented once per non-forced
     * finish and, for unscoped math practice, decides whether another round is played.
     */
    private QuizConfig quizConfig;

    private LockscreenBroadcastReceiver lockscreenBroadcastReceiver;

    /**
     * Shared by every round of this activity instance. Its per-mode round count is raised before
     * each round receives the session id.
     */
    private final SessionIdValue sessionIdValue = new SessionIdValue();

    private boolean miluFinishExecuted; // shutdown cleanly
    /**
     * Set at the end of unregisterAll, so onDestroy does not unregister a second time after the
     * finish path.
     */
    private boolean unregisterDone;

    /**
     * Set only by the base removeLayoutCustom, which is why overrides must call super; otherwise
     * onDestroy would run the removal again.
     */
    private boolean layoutsRemoved;

    public MiluBaseActivity(@NonNull String methodPair)
    {
        super(methodPair);
    }

    protected abstract PuzzleMode getPuzzleMode();

    protected abstract ClockConfig getClockConfig();

    /**
     * Called from initViews, so once during onCreate and again on every reRenderLayout.
     */
    protected abstract ViewGroup onUybCreateView();

    /**
     * Applied in onCreate before super.onCreate.
     */
    @StyleRes
    protected abstract int getThemeResourceId();

    /**
     * Runs at the end of each startMilu, after currentMilu already holds the new controller.
     */
    protected void onRoundStarted()
    {
        /* Override if needed */
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LOG.v("super.onCreate - start");
        // The theme is set before super.onCreate and before any view exists, because Android
        // applies a theme only to views created after it is set.
        this.setTheme(getThemeResourceId());
        super.onCreate(savedInstanceState);

        // May yield null; every later use of quizConfig checks for that.
        this.quizConfig = QuizConfig.tryExtractFrom(this.getIntent());
        initViews();

        // Register
        UybEventBus.register(this);
        // Paired with unregisterAll, which removes both this receiver and the bus registration.
        registerLockscreenBroadcastReceiver();

        LOG.v("super.onCreate - done");
    }

    private void initViews()
    {
        LOG.v("initViews");

        this.rootView = onUybCreateView();
        viewHolder = new MainViewHolder(rootView, this.getIntent(), getPuzzleMode(), getClockConfig());

        // A new adapter is made on each call. Of the hide settings, only the intent's hideShoutbar
        // is reapplied below.
        this.shoutbarAdapter = new ShoutbarAdapter(this.getPuzzleMode(), viewHolder);

        final ShoutbarConfig shoutbarConfig = ShoutbarConfig.tryExtractFrom(this.getIntent());
        if (null != shoutbarConfig)
        {
            LOG.d("shoutbarConfig from intent: " + shoutbarConfig);

            if (shoutbarConfig.hideShoutbar)
            {
                shoutbarAdapter.disableAndHide();
            }
        }
        else
        {
            LOG.v("did not find shoutbarConfig in intent");
        }
    }

    private void registerLockscreenBroadcastReceiver()
    {
        LOG.v("registerLockscreenBroadcastReceiver");
        this.lockscreenBroadcastReceiver = new LockscreenBroadcastReceiver();
        // Only broadcasts with this action reach the receiver.
        IntentFilter intentFilter = new IntentFilter("co.syvizo.modules.lss.LOCKSCREEN_HIDE_ACTION");
        LockscreenBroadcastReceiver.registerMe(this.lockscreenBroadcastReceiver, intentFilter,this, LOG);
    }

    @Override
    public void onDestroy()
    {
        // Each step below runs only if the finish path did not already do it. For example, an
        // activity closed without a MiluFinishedEvent gets all three: unregister, layout removal
        // and the unusual-finish event.
        super.onDestroy();
        LOG.v("onDestroy");

        if(unregisterDone == false)
        {
            this.unregisterAll();
        }

        if(layoutsRemoved == false)
        {
            this.removeLayoutCustom();
        }

        if(miluFinishExecuted == false)
        {
            PuzzleEvent.get().trackUnusualFinish();
        }
    }

    /**
     * Rebuilds the views and shoutbar from scratch, then makes the existing controller render its
     * data into them. currentMilu must already be set.
     */
    protected void reRenderLayout()
    {
        LOG.v("reRenderLayout");
        this.initViews();

        // Apply data on new views
        this.currentMilu.renderData(this.viewHolder);
    }

    /**
     * Reached from the finish path and, as a fallback, from onDestroy.
     */
    @CallSuper
    protected void removeLayoutCustom()
    {
        LOG.v("removeLayoutCustom");
        this.layoutsRemoved = true;
        /* Override in activity, if needed */
    }

    /**
     * Runs inside unregisterAll after the lockscreen receiver is removed and before the bus
     * unregistration.
     */
    protected void subclassUnregisterAll()
    {
        /*
         * Override in activity, if needed
         * Will be called automatically
         */
    }

    private void unregisterAll()
    {
        LOG.v("unregisterAll");
        LockscreenBroadcastReceiver.unregisterMe(this.lockscreenBroadcastReceiver, this, LOG);
        this.subclassUnregisterAll();
        LOG.d("unegister from eventbus");
        UybEventBus.unregister(this);

        // A missing controller is reported, but unregisterDone is still set below, so onDestroy
        // does not retry.
        if (null != currentMilu)
        {
            currentMilu.unregisterFromBus();
        }
        else
        {
            LOG.e("currentMilu == null, can't call unregisterFromBus()");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        this.unregisterDone = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        LOG.v("onResume");

        UybEventBus.register(this);

        // Only the first resume creates a round. Later resumes keep the existing controller, so a
        // round in progress survives pause and resume.
        if (null == currentMilu)
        {
            startMilu(scopeItemIterator);
        }
        else
        {
            LOG.i("onResume() - skip startMilu(), currentMilu != null, but: " + currentMilu);
        }
        currentMilu.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onScreenOn()
    {
        LOG.v("onScreenOn");
        // Both screen callbacks record against the current round's ROUND item and report, rather
        // than throw, when no controller exists.
        storeRoundInteraction(PUZZLE_INTERACTION_ITEM.ROUND, PUZZLE_INTERACTION_TYPE.SEEN);
    }

    @Override
    public void onScreenOff()
    {
        LOG.v("onScreenOff");
        storeRoundInteraction(PUZZLE_INTERACTION_ITEM.ROUND, PUZZLE_INTERACTION_TYPE.SCREEN_OFF);
    }

    private void startMilu(ScopeItemIterator scopeItemIterator)
    {
        LOG.i("startMilu()");

        // If argument parsing throws, the error is reported and default PuzzleArguments are used,
        // so a round is still generated.
        PuzzleArguments args = null;
        try
        {
            args = PuzzleArguments.extractFrom(getIntent());
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        final PuzzleArguments puzzleArguments = args != null ? args : new PuzzleArguments();

        final PuzzleGenerator generator = PuzzleGeneratorUtils.convertToGenerator(puzzleArguments, getPuzzleMode(), scopeItemIterator);

        LOG.v("PuzzleGenerator.generateRound");
        final PuzzleRound round = generator.generateRound(this);

        final ExtraPuzzleConfig extraPuzzleConfig = ExtraPuzzleConfig.tryExtractFrom(this.getIntent());
        // neverShow removes extra puzzles from this round's feature set. The bubbles check below
        // can remove them as well.
        if(extraPuzzleConfig != null && extraPuzzleConfig.neverShow)
        {
            LOG.v("extraPuzzleConfig == " + extraPuzzleConfig);
            round.puzzleFeatureSet.disable(PuzzleFeature.EXTRA_PUZZLES);
        }
        else
        {
            LOG.v("extraPuzzleConfig == NULL ");
        }

        // In tutorial mode, bridge and no-content rounds are only recorded as odd; the round is
        // still used.
        if(PostHookFactory.tryExtractTutorial(this.getIntent()) != null)
        {
            // When using the tutorial, check that you don't end up with a bridge or no content puzzle, cause that's weird
            if(round instanceof PuzzleBridgeRound)
            {
                PuzzleEvent.get().noteWeirdness(PuzzleEvent.Weirdness.BridgeInTutorial);
            }
            if(round instanceof PuzzleNoContentRound)
            {
                PuzzleEvent.get().noteWeirdness(PuzzleEvent.Weirdness.NoContentInTutorial);
            }
        }

        // Bubbles rounds hide the shoutbar on the current view set.
        if(round instanceof PuzzleInBubblesRound)
        {
            shoutbarAdapter.disableAndHide();
        }

        if(BubblesConfiguration.tryExtractFrom(this.getIntent()) != null)
        {
            // When using bubbles, disable extra puzzles
            round.puzzleFeatureSet.disable(PuzzleFeature.EXTRA_PUZZLES);
        }

        // An intent post hook replaces whatever hook the round already had.
        PostHook postHook = PostHookFactory.tryExtractFrom(this.getIntent());
        if(postHook != null)
        {
            round.clearPostHook();
            LOG.i("Setting " + postHook + " for " + round.getClass().getSimpleName());
            round.setPostHook(postHook);
        }

        // The count is raised before the id is read, so the round gets the id after this
        // increment.
        sessionIdValue.incCurrentRoundCount(getPuzzleMode());
        round.setSessionId(sessionIdValue.getSessionId());

        // create controller
        currentMilu = round.createController(getApplicationContext(), getIntent(), viewHolder, scopeItemIterator);

        // Text-to-speech is started and warmed up only when answers can be spoken. The finish path
        // raises the matching destroy state under the same condition.
        if (round.canBeSpoken(TtsSpeakWhat.Answer))
        {
            TtsClientState.raiseForStartOf(round.getMode().getTtsSourceIdentifier());
            TtsWarmUpRequest.raiseFor(round.getMode().getTtsSourceIdentifier(), round.getTtsLocale(TtsSpeakWhat.Answer));
        }

        onRoundStarted();
    }

    private void storeRoundInteraction(PUZZLE_INTERACTION_ITEM interactionItem, PUZZLE_INTERACTION_TYPE interactionType)
    {
        // A missing controller is reported, not thrown, so screen callbacks arriving before the
        // first round do not crash.
        if (null != currentMilu)
        {
            currentMilu.round.storeInteraction(interactionItem, interactionType);
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("Milu is null!"));
        }
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    /**
     * Returns false once the activity counts as finished, so the shoutbar stops attaching data.
     */
    @Override
    public boolean canAttachData()
    {
        return !ActivityHelper.isFinished(this);
    }

    /**
     * Decides between another round and finishing. Scoped practice with items left starts the next
     * round and returns early. Unscoped math practice asks quizConfig.playMore. Otherwise the
     * event's shouldPlayMore decides, and if none of these ask for more, the activity finishes.
     */
    @Override
    public void onEvent(MiluFinishedEvent miluFinishedEvent)
    {
        LOG.v("onEvent( " + miluFinishedEvent + " )");

        // Counted on every finish, forced or not.
        FavoriteTime.getNow().inc();
        trackFinishInteraction(miluFinishedEvent);

        boolean playMoreMilusPlannedByQuiz = false;

        final boolean forceFinish = miluFinishedEvent.finishArg.forceFinish;

        // A forced finish skips quiz counting and practice continuation, but the event's own
        // shouldPlayMore is still checked below.
        if (!forceFinish)
        {
            LOG.v("!miluFinishedEvent.finishArg.forceFinish");

            if(quizConfig != null)
            {
                quizConfig.inc();

                LOG.v("quizConfig == " + quizConfig);
            }

            if (null != scopeItemIterator)
            {
                LOG.v("found scope in practice");

                // We're in practice mode
                if (scopeItemIterator.hasNext() && getPuzzleMode() == PuzzleMode.PRACTICE)
                {
                    // Do another round if we have scope items left
                    LOG.d("startMilu for scopeIterator");
                    // The early return skips both the play-more check and the finish path, so
                    // scoped practice keeps going while hasNext is true.
                    startMilu(scopeItemIterator);
                    storeRoundInteraction(PUZZLE_INTERACTION_ITEM.ROUND, PUZZLE_INTERACTION_TYPE.SEEN);
                    return;
                }
                else
                {
                    // Scope finished
                    LOG.w("last item");
                }
            }
            else if (getPuzzleMode() == PuzzleMode.PRACTICE)
            {
                // Without a scope, practice is expected to be a math quiz
                if (currentMilu.round instanceof PuzzleMathRound)
                {
                    // With no quizConfig, playMoreMilusPlannedByQuiz stays false and the event
                    // alone decides.
                    if (null != quizConfig)
                    {
                        playMoreMilusPlannedByQuiz = quizConfig.playMore();
                    }
                }
                else
                {
                    ExceptionHandler.logAndSendException(new IllegalStateException("Vocab should have scope in practice"));
                }
            }
        }
        else
        {
            LOG.i("forceFinish == true, will ignore practice");
        }

        final boolean shouldPlayMore = miluFinishedEvent.shouldPlayMore();

        if (shouldPlayMore || playMoreMilusPlannedByQuiz) // Play another one!
        {
            LOG.v("shouldPlayMore == " + shouldPlayMore + " || playMoreByQuizConfig = " + playMoreMilusPlannedByQuiz);

            if(forceFinish)
            {
                ExceptionHandler.logAndSendException(new IllegalStateException("No sure how force finish and play more should behave"));
            }

            // Another round uses the same iterator; when it is null, an unscoped round is
            // generated.
            startMilu(scopeItemIterator);

            storeRoundInteraction(PUZZLE_INTERACTION_ITEM.ROUND, PUZZLE_INTERACTION_TYPE.SEEN);
        }
        else // Finish the activity
        {
            LOG.v("miluFinishedEvent.shouldPlayMore() == false");

            // Round is done, execute the post hook if present, excepted if it has to be prevented
            if(miluFinishedEvent.shouldExecuteHooks())
            {
                LOG.v("currentMilu.round.executePostHook()");
                currentMilu.round.executePostHook(this);
            }
            else
            {
                LOG.d("NOT CALLING: currentMilu.round.executePostHook(), finishedEvent prevented: " + miluFinishedEvent);
            }

            // Lock screen dismisses the keyguard when finishing
            if (getPuzzleMode() == PuzzleMode.LOCK_SCREEN)
            {
                LOG.d("add WindowFlag FLAG_DISMISS_KEYGUARD, mode == LOCK_SCREEN");
                // FLAG_DISMISS_KEYGUARD makes the window dismiss a non-secure keyguard when it is
                // shown.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }

            // Sets layoutsRemoved, so onDestroy skips this step.
            removeLayoutCustom();

            if (null != currentMilu.round)
            {
                if (currentMilu.round.canBeSpoken(TtsSpeakWhat.Answer))
                {
                    TtsClientState.raiseForDestroyOf(currentMilu.round.getMode().getTtsSourceIdentifier());
                }
            }
            else
            {
                ExceptionHandler.logAndSendException(new IllegalStateException("milu without round"));
            }

            // Sets unregisterDone. The flag on the next line stops onDestroy from tracking an
            // unusual finish.
            unregisterAll();

            this.miluFinishExecuted = true;

            LOG.i("ActivityHelper.executeAsyncActivityFinish()");

            TraceEntryCreator.trackAvailableTimings();
            // Finishing is handed to the helper together with the mode instead of calling finish
            // directly.
            ActivityHelper.executeAsyncActivityFinish(this, getPuzzleMode());
        }

    }

    /**
     * Only shoutbar-triggered finishes are recorded here, as an EXECUTED interaction on the
     * SHOUTBAR item.
     */
    private void trackFinishInteraction(MiluFinishedEvent miluFinishedEvent)
    {
        // Inc interaction
        if(miluFinishedEvent.finishArg.source == MiluFinishArg.Source.Shoutbar)
        {
            storeRoundInteraction(PUZZLE_INTERACTION_ITEM.SHOUTBAR, PUZZLE_INTERACTION_TYPE.EXECUTED);
        }
    }

    /**
     * Fills the shoutbar after the round's rendering completes. A null adapter is reported, not
     * thrown.
     */
    @Override
    public void onEventBackgroundThread(RenderFinishedEvent renderFinishedEvent)
    {
        LOG.v("RenderFinishedEvent");

        if (null != shoutbarAdapter)
        {
            LOG.d("fill");
            shoutbarAdapter.fill(this);
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    @Override
    public void onEventMainThread(ShoutbarHideEvent event)
    {
        LOG.v("onEventMainThread(ShoutbarHideEvent)");

        if(shoutbarAdapter != null)
        {
            LOG.d("hide");
            // Hides the shoutbar without the disable step that disableAndHide also performs.
            shoutbarAdapter.hide();
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't hide, shoutbarAdapter == null."));
        }
    }

    @Override
    public String toString()
    {
        // Gives the simple class name plus the identity hash in hex, for example
        // MiluQuizActivity@1b2c3d, so log lines can tell activity instances apart.
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

}

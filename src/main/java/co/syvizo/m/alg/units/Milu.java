/*
 * Drives one puzzle round on screen. The constructor registers with the event bus, starts the
 * round timer and renders the round's views and bottom bar; after that, this unit reacts to bus
 * events and option interactions. The solve, skip, see-less-often and shortcut paths stop the
 * timer and may record the outcome on the round before finishing through finishRound or a direct
 * MiluFinishedEvent, always dropping bus registration first. A finish requested before rendering
 * is kept in finishArgs and replayed at the end of renderData. Vocabulary rounds go through the
 * review screen, and its dismissal event completes the finish. onPause hides that screen and
 * unregisters; onResume re-registers and either completes a solve deferred by the payment dialog
 * or resumes the timer.
 */
package co.syvizo.m.alg.units;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.addons.impl.tts.TapToSpeechPreference;
import co.syvizo.m.alg.UiRound;
import co.syvizo.m.alg.enums.PuzzleFeature;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.events.FinishMiluRequestEvent;
import co.syvizo.m.alg.events.MiluFinishedEvent;
import co.syvizo.m.alg.events.RenderFinishedEvent;
import co.syvizo.m.alg.events.ReviewScreenDismissEvent;
import co.syvizo.m.alg.events.flashcard.FlashcardCollapseEvent;
import co.syvizo.m.alg.events.flashcard.FlashcardRevealEvent;
import co.syvizo.m.alg.events.flashcard.FlashcardSolvedEvent;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_ITEM;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.options.OptionInteraction;
import co.syvizo.m.alg.options.impl.UiOptionBase;
import co.syvizo.m.alg.options.impl.UiOptionShare;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewScreen;
import co.syvizo.m.alg.puzzle.seelessoften.event.SeeLessOftenInteractionEvent;
import co.syvizo.m.alg.puzzle.seelessoften.event.SeeLessOftenRequestEvent;
import co.syvizo.m.alg.review.ReviewScreenHelper;
import co.syvizo.m.alg.rounds.PuzzleFlashcardRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.skip.SkipMode;
import co.syvizo.m.alg.skip.events.SkipRequestEvent;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.environment.VibrationUtils;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.bottombar.data.ShortcutExecuteRequestEvent;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.PaymentFeature;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.requests.TtsWarmUpRequest;
import co.syvizo.m.tts.states.TtsQueueState;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;

/**
 * Our 'Master In Learning Unit'
 */
public class Milu implements OptionInteraction.Listener, ShortcutExecuteRequestEvent.Receiver,
        SkipRequestEvent.Receiver, FinishMiluRequestEvent.Receiver, ReviewScreenDismissEvent.Receiver,
        SeeLessOftenRequestEvent.Receiver, TtsQueueState.Receiver, TtsVolumeLowEvent.Receiver, FlashcardRevealEvent.Receiver,
        FlashcardCollapseEvent.Receiver, SeeLessOftenInteractionEvent.Receiver
{
    private static final LLog LOG = LLogImpl.getLogger(Milu.class, true);
    private static final LLog LOG_TTS = LLogImpl.getLogger(Milu.class, true);
    private static final LLog LOG_REVIEW = LLogImpl.getLogger(Milu.class, true);
    private static final LLog LOG_SHARE = LLogImpl.getLogger(Milu.class, true);

    /**
     * Used for database writes, vibration, the payment dialog and running shortcut intents.
     */
    protected final Context context;
    /**
     * Replaced on every renderData call, so snackbars and the review screen use the latest holder.
     */
    protected MainViewHolder mainViewHolder;

    /**
     * The round whose timer, interactions and database writes this unit drives.
     */
    public final PuzzleRound round;
    /**
     * Built once in the constructor from the round; renderData creates a fresh view group from it
     * on each call.
     */
    private final UiRound uiRound;
    /**
     * Read on each render for an optional bottom-bar configuration.
     */
    private final Intent currentIntent;
    /**
     * Passed to writeToDb only on a correct solve; the skip, push and quick-launch writes pass
     * null.
     */
    private final ScopeItemIterator scopeItemIterator;

    /**
     * Rebuilt by every renderData from the previous instance; the constructor calls renderData, so
     * it is set before any handler runs.
     */
    private ReviewScreenHelper reviewScreen;

    /**
     * Time when the puzzle was solved while the payment dialog was shown.
     * The round is finished with this value on resume.
     */
    private long savedSolutionTime = 0l;

    /**
     * Saves finish arg for cases when UI was not yet fully rendered when finish was requested
     */
    private MiluFinishArg finishArgs;

    /**
     * Cached premium status
     */
    private Boolean isPremium;

    public Milu(Context context, Intent currentIntent, MainViewHolder mainViewHolder, PuzzleRound round, ScopeItemIterator scopeItemIterator)
    {
        LOG.d("constr() start");
        this.context = context;
        this.round = round;
        this.currentIntent = currentIntent;
        this.scopeItemIterator = scopeItemIterator;

        LOG.d("register in event bus");
        // Registration happens before rendering; unregisterFromBus undoes it and onResume repeats
        // it.
        UybEventBus.register(this);

        // uiRound must exist before renderData, which builds the view group from it.
        this.uiRound = round.getUiData(this, context);
        round.timer.startRound(); // We want to have a running timer during the first rendering.

        renderData(mainViewHolder);

        // The quiz progress bar is added only in PRACTICE mode, after the puzzle views exist.
        if (round.getMode() == PuzzleMode.PRACTICE)
        {
            mainViewHolder.inflateQuizProgressBar();
        }

        LOG.d("constr() done");
    }

    private BottomBarConfig buildBottomBarConfig()
    {
        // Default bar for when the intent carries none: visible, app shortcuts on, and skip shown
        // unless the mode's SkipMode is DISABLE_SKIPPING.
        LOG.d("LockscreenActivity.buildBottomBarConfig()");
        BottomBarConfigBuilder builder = BottomBarConfigBuilder.visible();
        builder.withAppShortCuts(true);
        return builder.withSkip(SkipMode.getSkipMode(round.getMode()) != SkipMode.DISABLE_SKIPPING).build();
    }

    /**
     * Shows the review screen for vocabulary rounds, otherwise just finishes MILU
     */
    private void finishOrReview(MiluFinishArg finishArgs)
    {
        LOG.v("finishOrReview(" + MiluFinishArg.class.getSimpleName() + "!= null = " + (finishArgs != null));

        // Stored first, so a re-render can replay the pending finish and the review screen can
        // receive it.
        this.finishArgs = finishArgs;

        if (round instanceof PuzzleVocabularyRound)
        {
            LOG.d("showReviewScreen");
            // onEvent(ReviewScreenDismissEvent) later completes the finish with the argument that
            // the event carries.
            reviewScreen.showReviewScreen(this.finishArgs, (PuzzleVocabularyRound) round);
        }
        else
        {
            finishRound(this.finishArgs);
        }
    }

    /**
     * Closes Milu, raises {@link co.syvizo.m.alg.events.MiluFinishedEvent}
     *
     * @see #finishOrReview
     */
    private void finishRound(MiluFinishArg arg)
    {
        LOG.v("finishRound(" + MiluFinishArg.class.getSimpleName() + "!= null = " + (arg != null));
        // Bus registration is dropped before MiluFinishedEvent is raised with the round and the
        // finish argument.
        unregisterFromBus();
        MiluFinishedEvent.raise(round, arg);
    }

    /**
     * "Finishes" the Puzzle (if correctly solved)
     */
    private void finishRoundSolved()
    {
        // Passes 0 as the solve time to the timer; onResume passes a saved
        // System.currentTimeMillis value instead.
        finishRoundSolved(0);
    }

    private void finishRoundSolved(long solvedTime)
    {
        LOG.v("finishRoundSolved()");
        // The timer finishes before the round is written as SOLVED, and this is the only write
        // that passes scopeItemIterator.
        round.timer.finishRound(solvedTime);

        round.writeToDb(context, PuzzleSolutionType.SOLVED, scopeItemIterator);
        finishOrReview(MiluFinishArg.solved());
    }

    private void handlePossibleTtsSpeech(UiOptionBase option)
    {
        LOG.v("option.getInteraction().wasTap() == true");

        // Share options never trigger speech; onInteraction also returns early for them.
        if (option instanceof UiOptionShare)
        {
            LOG.i("handlePossibleTtsSpeech() for SHARE option will abort now");
            return;
        }

        // Speech needs three checks in turn: tap-to-speech enabled for the mode, the round able to
        // speak answers, and this option speakable. Only then is the option spoken and stored as
        // LISTENED.
        if (TapToSpeechPreference.isEnabled(round.getMode()))
        {
            LOG_TTS.d("TapToSpeechPreference.isEnabled() == true");
            if (round.canBeSpoken(TtsSpeakWhat.Answer))
            {
                TtsSpeakWhat speakWhat = TtsSpeakWhat.Answer;
                if (round.canSpeakOption(option, speakWhat))
                {
                    LOG_TTS.d("round.canSpeakOption( " + option + ", " + speakWhat + " ) == true");
                    round.speakOption(option, speakWhat);
                    round.storeOptionInteraction(option, PUZZLE_INTERACTION_TYPE.LISTENED);
                }
                else
                {
                    LOG_TTS.v("round.canSpeakOption( " + option + ", " + speakWhat + " ) == false");
                }
            }
            else
            {
                LOG_TTS.v("round.canBeSpoken() == false");
            }
        }
        else
        {
            LOG_TTS.v("TapToSpeechPreference.isEnabled() == false");
        }
    }

    private boolean isPremium(boolean refresh)
    {
        // When extra puzzles are free, this returns true without asking Payment. Otherwise the
        // status is cached after the first query, and refresh=true forces a new Payment.isPremium
        // call, as onResume does.
        if (PaymentFeature.EXTRA_PUZZLES.isFree())
        {
            LOG.i("Extra - puzzles as premium feature is disabled!");
            return true;
        }

        if (isPremium == null || refresh)
        {
            isPremium = Payment.isPremium();
        }

        return isPremium;
    }

    /**
     * Called when finishing Milu was requested
     */
    @Override
    public void onEvent(FinishMiluRequestEvent event)
    {
        LOG.v("onEvent");
        // Kept so a re-render can replay it; a forced argument skips the review screen and goes
        // straight to finishRound.
        finishArgs = event.finishArg;
        if (finishArgs.forceFinish)
        {
            finishRound(finishArgs);
        }
        else
        {
            finishOrReview(finishArgs);
        }
    }

    /**
     * Finishes {@link Milu} if {@link co.syvizo.m.alg.events.ReviewScreenDismissEvent}
     * was triggered
     */
    @Override
    public void onEvent(ReviewScreenDismissEvent event)
    {
        LOG.v("onEvent( " + event + " )");

        // A missing argument is reported and replaced by exceptionPrevention, so finishRound
        // always receives a non-null argument from this handler.
        if (event.finishArg == null)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("Milu ReviewScreenDismissEvent, finishArgs == null"));

            this.finishArgs = MiluFinishArg.exceptionPrevention();
        }
        else
        {
            this.finishArgs = event.finishArg;
        }

        finishRound(finishArgs);
    }

    @Override
    public void onEvent(FlashcardCollapseEvent event)
    {
        LOG.v("onEvent(FlashcardCollapseEvent " + event + ")");
        round.storeInteraction(PUZZLE_INTERACTION_ITEM.FLASHCARD, PUZZLE_INTERACTION_TYPE.CLOSED);
    }

    @Override
    public void onEvent(FlashcardRevealEvent event)
    {
        LOG.v("onEvent(FlashcardRevealEvent " + event + ")");
        round.storeInteraction(PUZZLE_INTERACTION_ITEM.FLASHCARD, PUZZLE_INTERACTION_TYPE.OPEN);
    }

    @Override
    public void onEvent(SeeLessOftenInteractionEvent event)
    {
        // The interaction type comes from the event rather than from a fixed constant.
        round.storeInteraction(PUZZLE_INTERACTION_ITEM.EXERCISE_PINCH, event.type);
    }

    @Override
    public void onEvent(SeeLessOftenRequestEvent event)
    {
        LOG.v("onEvent( " + event + " )");
        // Pushes the round instead of solving it: the timer is stopped, the push is written with
        // no iterator and the device vibrates; the timer is also removed from the bus before
        // finishing.
        round.timer.finishRound();
        round.writePushedToDb(context, null);
        VibrationUtils.seeLessOftenVibrate(context);
        finishArgs = MiluFinishArg.seeLessOften();
        UybEventBus.unregister(round.timer);
        finishRound(finishArgs);
    }

    @Override
    public void onEvent(SkipRequestEvent event)
    {
        LOG.v("onEvent( " + event + " )");
        // The timer stops before anything is recorded; the interaction is stored only when the
        // skip source maps to an item other than NOT_SET.
        round.timer.finishRound();
        PUZZLE_INTERACTION_ITEM interaction = event.skipSource.getInteractionItem();
        if (interaction != PUZZLE_INTERACTION_ITEM.NOT_SET)
        {
            round.storeInteraction(interaction, PUZZLE_INTERACTION_TYPE.EXECUTED);
        }

        // The event decides both the database write and the penalty for this round, each
        // independently of the other.
        boolean writeMove = event.shouldWriteSkipToDb(round);

        if (writeMove)
        {
            round.writeSkipToDb(context, null);
        }

        boolean runSkipPenalty = event.shouldRunSkipPenalty(round);

        if (runSkipPenalty)
        {
            SkipMode skipMode = SkipMode.getSkipMode(round.getMode());
            skipMode.runSkipPenalty(context);
        }

        // Ends without finishRound: this unit and the timer are unregistered, then
        // MiluFinishedEvent is raised directly with a forced skipped argument, so a skip never
        // reaches the review screen.
        unregisterFromBus();
        UybEventBus.unregister(round.timer);
        MiluFinishedEvent.raise(round, MiluFinishArg.skipped());
    }

    /**
     * When one of the available shortcuts is executed
     */
    @Override
    public void onEvent(ShortcutExecuteRequestEvent event)
    {
        LOG.i("onEvent( " + event + " )");
        round.timer.finishRound();

        // Records the shortcut as STARTED and the round as QUICKLAUNCH before launching its
        // intent, then finishes with a forced argument that bypasses review.
        round.storeInteraction(event.interactionItem, PUZZLE_INTERACTION_TYPE.STARTED);
        round.writeToDb(context, PuzzleSolutionType.QUICKLAUNCH, null);
        event.intentWrapper.execute(context);
        finishArgs = MiluFinishArg.shortcut();
        finishRound(finishArgs);
    }

    @Override
    public void onEventMainThread(TtsQueueState state)
    {
        LOG.v("onEventMainThread(TtsQueueState)");

        // The queue-full snackbar is shown only when isVolumeInvalid is false, and each time it is
        // shown a WarnException is reported.
        if (!TtsVolumeLowEvent.isVolumeInvalid(this.context))
        {
            LOG_TTS.w("tts_speaker_toast_queue_full | showing snack bar");
            ExceptionHandler.logAndSendException(new WarnException());
            mainViewHolder.snackbarAnchor.show(R.string.tts_speaker_toast_queue_full, 0);
        }
    }

    @SuppressLint("Api")
    @Override
    public void onEventMainThread(TtsVolumeLowEvent event)
    {
        LOG.v("onEventMainThread(TtsVolumeLowEvent)");
        LOG_TTS.i("tts_speaker_toast_volume_invalid | showing snack bar");
        mainViewHolder.snackbarAnchor.show(R.string.tts_speaker_toast_volume_invalid, -1);
    }

    /**
     * Called when an option was touched.
     */
    @Override
    public void onInteraction(UiOptionBase option)
    {
        LOG.v("onInteraction( " + option + ")");

        // Interactions are handled in priority order. Share options and missing interactions
        // return first; touch, tap and slide-stop are only recorded or spoken. The solve and close
        // checks run only for other interactions.
        if (option instanceof UiOptionShare)
        {
            LOG_SHARE.i("UiOptionShare activated, aborting normal option handling");
            return;
        }

        if (option.getInteraction() == null)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("getInteraction() should not return NULL"));
            return;
        }

        if (option.getInteraction().wasTouched())
        {
            round.storeOptionInteraction(option, PUZZLE_INTERACTION_TYPE.TOUCHED);

            return; // no other checks needed here
        }

        if (option.getInteraction().wasTap())
        {
            handlePossibleTtsSpeech(option);
            return; // no other checks needed here
        }

        if (option.getInteraction().wasSlidedStopped())
        {
            round.storeOptionInteraction(option, PUZZLE_INTERACTION_TYPE.RELEASED);

            return; // no other checks needed here
        }

        /******************************************
         * Another option clicked
         ******************************************/
        if (option.wasSolveInteraction())
        {
            // A solve choice is stored as CHOSEN whether or not it is correct. A wrong one also
            // adds a wrong selection and vibrates, except on flashcard rounds.
            round.storeOptionInteraction(option, PUZZLE_INTERACTION_TYPE.CHOSEN);
            LOG.v("option.wasSolveInteraction() " + option);
            if (option.isCorrect == false)
            {
                LOG.d("option.isNotCorrect");

                round.addWrongSelection();

                if (round instanceof PuzzleFlashcardRound)
                {
                    LOG.i("Wrong selection on flashcard should not vibrate");
                }
                else
                {
                    VibrationUtils.wrongVibration(context);
                }
            }
            else
            {
                LOG.d("option.isCorrect");
            }

            LOG.d("calling option.injectPostHookIntoRound()");
            // Runs for correct and wrong choices alike, before the close check below.
            option.injectPostHookIntoRound();

        }

        // This check also runs when the interaction was not a solve choice.
        if (option.shouldClosePuzzle())
        {
            LOG.v("option.shouldClosePuzzle() == true");

            // The extra-puzzle path needs both the feature on the option and a slide to the left;
            // any other close finishes as solved right away.
            if (option.isEnabled(PuzzleFeature.EXTRA_PUZZLES) && option.getInteraction().wasSlideToLeft())
            {
                LOG.v("option.didExecute(PuzzleFeature.EXTRA_PUZZLES) == true");

                // Non-premium users get the payment dialog. On the loading screen the round
                // finishes at once; elsewhere the solve time is saved, and finishing waits for
                // onResume, which re-checks premium with a refresh.
                if (!isPremium(false))
                {
                    LOG.i("premium == null -> no extra puzzle, show premium dialog");
                    Payment.showPaymentDialog(this.context, PaymentSource.ExtraPuzzle);

                    if (round.getMode().equals(PuzzleMode.LOADING_SCREEN))
                    {
                        finishRoundSolved();
                    } else
                    {
                        savedSolutionTime = System.currentTimeMillis();
                    }
                    return;
                }

                // Premium is activated. Extra Puzzle.
                round.setPlayMore();

                // For premium users, play-more is set and flashcard rounds also raise
                // FlashcardSolvedEvent; the code then falls through to the normal solved finish.
                if (round instanceof PuzzleFlashcardRound)
                {
                    FlashcardSolvedEvent.raise();
                }

            }
            else
            {
                LOG.v("option.didExecute(PuzzleFeature.EXTRA_PUZZLES) == false");
            }

            finishRoundSolved();

        }
        else
        {
            LOG.v("option.shouldClosePuzzle() == false");
        }
    }

    public void onPause()
    {
        LOG.v("onPause()");

        LOG_REVIEW.i("reviewScreen.hide()");
        // Pausing hides any shown review screen and stops bus handling until onResume registers
        // again.
        reviewScreen.hide();
        unregisterFromBus();
    }

    public void onResume()
    {
        LOG.v("onResume()");

        // Must always be called, to make listeners work.
        UybEventBus.register(this);

        // A positive saved time means the payment dialog interrupted a solve. Premium is refreshed
        // because the dialog may have changed it: if premium, play-more is set before finishing
        // with the saved time; if not, the round finishes with that time without play-more.
        if (savedSolutionTime > 0 && isPremium(true))
        {
            // The puzzle was solved while the payment dialog was shown and the user is premium now: play more
            round.setPlayMore();
            if (round instanceof PuzzleFlashcardRound)
            {
                FlashcardSolvedEvent.raise();
            }

            finishRoundSolved(savedSolutionTime);
            // Reset so a later resume does not finish the round a second time.
            savedSolutionTime = 0;
        }
        else
        {
            if(savedSolutionTime > 0)
            {
                finishRoundSolved(savedSolutionTime);
                savedSolutionTime = 0;
            }
            else
            {
                // Only when no solve was deferred is the timer resumed and TTS warmed up for the
                // mode's source and answer locale.
                round.timer.resumeRound();

                LOG.d("register in eventbus");
                if (round.canBeSpoken(TtsSpeakWhat.Answer))
                {
                    LOG_TTS.v("round.canBeSpoken() == true, will not raise TtsWarmUpRequest");
                    TtsWarmUpRequest.raiseFor(round.getMode().getTtsSourceIdentifier(), round.getTtsLocale(TtsSpeakWhat.Answer));
                }
                else
                {
                    LOG_TTS.v("round.canBeSpoken() == false, will not raise TtsWarmUpRequest");
                }
            }

        }

    }

    public void renderData(MainViewHolder mainViewHolder)
    {
        LOG.v("renderData()");

        this.mainViewHolder = mainViewHolder;
        // The previous helper, which is null on the first call from the constructor, is handed to
        // the new one.
        this.reviewScreen = new ReviewScreenHelper(mainViewHolder, reviewScreen);

        if (round instanceof PuzzleVocabularyRound)
        {
            reviewScreen.reviewRenderLogic((PuzzleVocabularyRound) round, null);
        }

        // A config carried by the intent takes priority; otherwise buildBottomBarConfig supplies
        // the default.
        BottomBarConfig bottomBarConfig = BottomBarConfig.tryExtractFrom(this.currentIntent);

        if (bottomBarConfig == null)
        {
            LOG.v("BottomBar.BottomBarConfig empty, creating default");
            bottomBarConfig = buildBottomBarConfig();
        }
        else
        {
            LOG.d("BottomBar.BottomBarConfig from tutorial found");
        }

        this.mainViewHolder.adjustConfig(bottomBarConfig);

        final PuzzleViewScreen puzzleViewScreen = this.mainViewHolder.puzzleViewScreen;
        // A new view group is created from uiRound on every render and attached together with the
        // round's mode.
        PuzzleViewGroup viewGroup = uiRound.createViewGroupInside(puzzleViewScreen);
        puzzleViewScreen.attachPuzzleViewGroup(viewGroup, this.round.getMode());

        if (round.hasOnlyOneOption())
        {
            //Play a little Animation
            mainViewHolder.startStarAnimation();
            viewGroup.onNewWord();
        }

        // RenderFinishedEvent is raised before any deferred finish is replayed.
        RenderFinishedEvent.raise();

        if (finishArgs != null)
        {
            //If finish was already requested by user, but wasn't caught because UI wasn't shown.
            finishOrReview(finishArgs);
        }
    }

    @Override
    public String toString()
    {
        // The identity hash keeps instances apart in logs, even for the same round.
        return this.getClass().getSimpleName() + " R: " + round + " ID: " + Integer.toHexString(System.identityHashCode(this));
    }

    public void unregisterFromBus()
    {
        LOG.v("unregisterFromBus()");
        // Called on every finish path and on pause; onResume registers again.
        UybEventBus.unregister(this);
    }


}

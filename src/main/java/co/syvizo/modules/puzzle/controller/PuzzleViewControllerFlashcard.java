/*
 * Drives one flashcard round. It builds a flashcard view group that holds only the round's
 * solution item and creates a FlashcardController that calls back into this class on reveal and on
 * solve. Each callback first goes to a KnowledgeUpdaterFlashcard, and the constructor installs
 * that same updater into the vocabulary solution handler, so the handler reads what these
 * callbacks record. A skip finishes the round at once. Any other answer evaluates the round's
 * solution position through the base class and then finishes the round. The solved flag, once set,
 * stops later pauses from reaching the flashcard controller.
 */
package co.syvizo.modules.puzzle.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.modules.checkpoints.CheckpointItemLearnedListener;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.lockscreen.FinishParameters;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.InteractionListenerFlashcard;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.algorithm.KnowledgeUpdaterFlashcard;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerVocab;
import co.syvizo.modules.puzzle.bottombar.data.EffectButtonPositionType;
import co.syvizo.modules.puzzle.data.HandleOptionParameters;
import co.syvizo.modules.puzzle.data.OnOptionSelectedParameters;
import co.syvizo.modules.puzzle.data.OnRoundFinishedParameters;
import co.syvizo.m.alg.view.MainViewHolder;
import co.syvizo.m.alg.puzzle.PuzzleViewGroup;
import co.syvizo.m.alg.puzzle.PuzzleViewGroupFlashcard;
import co.syvizo.modules.puzzle.view.options.OptionViewAdapterFlashcard;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleViewControllerFlashcard
        extends PuzzleViewControllerBase<PuzzleVocabularyRound, SolutionHandlerVocab>
        implements InteractionListenerFlashcard  {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewControllerFlashcard.class);

    /* ****************************************************
     * Objects and variables
     **************************************************** */
    private boolean solved;
    /**
     * The constructor hands this instance to the solution handler, so reveal and solve state
     * recorded here is visible to the handler when evaluateOption runs.
     */
    private KnowledgeUpdaterFlashcard knowledgeUpdaterFlashcard = new KnowledgeUpdaterFlashcard();
    /**
     * Created once with this class as its interaction listener, and attached to every view group
     * that createPuzzleViewGroup builds.
     */
    private final FlashcardController flashcardViewController;
    private final ActiveOn activeOn;

    /* ****************************************************
     * Constructor
     **************************************************** */
    public PuzzleViewControllerFlashcard(final Activity activity,
                                         RoundActionListener finishedListener,
                                         ActiveOn activeOn,
                                         MainViewHolder mainViewHolder,
                                         PuzzleVocabularyRound round) {
        super(activity, new SolutionHandlerVocab(new CheckpointItemLearnedListener(activity)), finishedListener, round);
        // Must run before any evaluateOption call, which can only come after a solve callback.
        solutionHandler.setKnowledgeUpdater(knowledgeUpdaterFlashcard);
        flashcardViewController = new FlashcardController(activity, mainViewHolder, this);
        this.activeOn = activeOn;
    }

    /* ****************************************************
     * Methods
     **************************************************** */
    @Override
    public PuzzleViewGroup createPuzzleViewGroup(ViewGroup parent) {
        // Only the solution item is added to the adapter, so the card shows the one correct item
        // instead of a set of choices.
        PuzzleViewGroupFlashcard puzzleViewGroupFlashcard = new PuzzleViewGroupFlashcard(getContext());

        puzzleViewGroupFlashcard.attachFlashcardController(flashcardViewController);


        VocabularyItem item = getRound().getSolutionItem();
        OptionViewAdapterFlashcard adapter = new OptionViewAdapterFlashcard(getContext(), activeOn);
        adapter.add(item);
        puzzleViewGroupFlashcard.setOptionsAdapter(adapter);

        return puzzleViewGroupFlashcard;
    }


    @Override
    public void onPause(Context context, FinishParameters finishedBy) {
        /*
         * Only pause the flashcard controller while the card is unsolved, but don't return
         * here: super is always called in lifecycle methods.
         */
        if (solved == false) {
            // An unsolved card is paused only when no finish parameters are given; a pause that
            // carries FinishParameters leaves the flashcard controller running.
            if (finishedBy == null) {
                flashcardViewController.onPause();
            }
        }
        super.onPause(context, finishedBy);
    }

    /* ****************************************************
     * PuzzleViewController Callbacks
     **************************************************** */
    @Override
    public void onFlashcardReveal() {
        this.knowledgeUpdaterFlashcard.onFlashcardReveal();
        // The reveal is recorded in the updater before the base class's startTouchingOption runs.
        startTouchingOption();
    }

    @Override
    public void onFlashCardSolve(EffectButtonPositionType flashCardSolutionState) {

        // Set first, so any onPause that arrives while the round finishes no longer pauses the
        // flashcard controller.
        solved = true;

        LOG.i("Answered with center ->" + flashCardSolutionState);

        knowledgeUpdaterFlashcard.onFlashCardSolve(flashCardSolutionState);

        // A skip finishes with skip parameters and evaluates no option, so the wrong-selection
        // count is left untouched on this path.
        if (flashCardSolutionState == EffectButtonPositionType.SKIP) {
            onRoundFinished(OnRoundFinishedParameters.fromFlashcardSkip());
        } else {

            // Only RIGHT_APP marks the round wrong, and it sets exactly one wrong selection. Every
            // other non-skip state keeps whatever count the round already had.
            switch (flashCardSolutionState) {
                case RIGHT_APP:
                    LOG.d("round was incorrect");
                    getRound().setWrongSelections(1);
                    break;
            }

            // The round's own solution position is passed as the selected index, so the evaluated
            // option is always the correct one. A wrong answer is recorded through the
            // wrong-selection count and the updater, not through the index.
            HandleOptionParameters handleOptionParameters = new HandleOptionParameters(getRound().provideSolutionPosition(), getContext());
            this.handleOption(handleOptionParameters);
        }
    }

    @Override
    protected void handleOption(HandleOptionParameters handleOptionParameters) {
        // Evaluates the option and then finishes the round with null parameters, unlike the skip
        // path, which passes skip parameters.
        super.evaluateOption(handleOptionParameters.getSolutionIndex());
        onRoundFinished(null);
    }

    /**
     * Left empty because flashcard answers arrive through onFlashCardSolve, not through option
     * selection.
     */
    @Override
    public void onOptionSelected(OnOptionSelectedParameters onOptionSelectedParameters) {
    }
}

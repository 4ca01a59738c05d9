/*
 * Practice controller for vocabulary puzzles drawn from a chosen, non-empty set of packs. For each
 * round it builds a new solution handler, which updates knowledge and notifies checkpoints. It
 * then generates a round from the packs, falling back to the generator's lowest-last-time-seen
 * variant when no selected items are left. Generator failures are wrapped as
 * PuzzleRoundRetrievalException in practice mode, which the base class turns into an early end of
 * the session. Each shown round is tagged with this session's practice id.
 */
package co.syvizo.modules.practice.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.analytics.events_checked.PracticeEvent;
import co.syvizo.m.application.intents.ShowPracticeResultsFor;
import co.syvizo.modules.ccc.intents.simple.Show_A30_PracticeWith;
import co.syvizo.modules.checkpoints.CheckpointItemLearnedListener;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.algorithm.KnowledgeUpdaterVocab;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerVocab;
import co.syvizo.modules.puzzle.controller.PuzzleViewController;
import co.syvizo.modules.puzzle.controller.PuzzleViewControllerVocabPractice;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccess;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccessDynamic;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccessListOfPacks;
import co.syvizo.modules.puzzle.data.options.NormalNumberOfOptionsCalculatorVocab;
import co.syvizo.modules.puzzle.data.options.NumberOfOptionsCalculatorVocab;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.m.alg.exceptions.IllegalPuzzleRoundCreationException;
import co.syvizo.m.alg.exceptions.NoSelectedItemsLeftException;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.m.alg.generators.PuzzleGeneratorVocab;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class PracticeControllerVocab extends PracticeControllerBase<PuzzleVocabularyRound> {

    private final static LLog LOG = LLogImpl.getLogger(PracticeControllerVocab.class);

    /**
     * The same object as the base class's context, kept with its Activity type because the vocab
     * practice view controller is built with the activity.
     */
    private final Activity activity;
    private final List<Integer> packIds;
    private final Show_A30_PracticeWith restartPracticeWith;

    public PracticeControllerVocab(Activity context, Show_A30_PracticeWith restartPracticeWith, List<Integer> packIds) throws PuzzleRoundRetrievalException {
        super(context);
        // An empty pack list is rejected with IllegalArgumentException before any field of this
        // class is set.
        if (packIds.isEmpty()) {
            throw new IllegalArgumentException("Can't resolve VocabularyDataController with no packs. Provide at least one pack or use other constructor for ALL.");
        }
        this.activity = context;
        // Copied into a new ArrayList, so later changes to the caller's list do not change which
        // packs this session draws from.
        this.packIds = new ArrayList<>(packIds);
        this.restartPracticeWith = restartPracticeWith;
    }

    @Override
    protected void onStartRound(PuzzleVocabularyRound displayedRound) {
        VocabularyItem item = displayedRound.getSolutionItem();
        new PracticeEvent().showPuzzle(item);
        // Ties the round to the id computed for this session in the base constructor.
        displayedRound.setPracticeId(this.practiceId);
    }

    @Override
    protected Intent createResultIntent() {
        return ShowPracticeResultsFor.vocab(this.restartPracticeWith, this.getContext());
    }

    @Override
    protected PuzzleViewController<PuzzleVocabularyRound> createViewController(Context context) throws PuzzleRoundRetrievalException {
        try {
            // A new solution handler, with its own knowledge updater and checkpoint listener, is
            // built for every round.
            SolutionHandlerVocab solutionHandler = new SolutionHandlerVocab(
                    new KnowledgeUpdaterVocab(),
                    new CheckpointItemLearnedListener(context)
            );

            PuzzleVocabularyRound round = this.createRound();
            this.onStartRound(round);

            return new PuzzleViewControllerVocabPractice(this.activity, solutionHandler, this, round);
        } catch (IllegalPuzzleRoundCreationException e) {
            PuzzleRoundRetrievalException ex = new PuzzleRoundRetrievalException(PUZZLE_MODE.PRACTICE);
            ex.initCause(e);
            throw ex;
        } catch (NoSelectedItemsLeftException e) {
            PuzzleRoundRetrievalException ex = new PuzzleRoundRetrievalException(PUZZLE_MODE.PRACTICE);
            ex.initCause(e);
            throw ex;
        }
    }

    private PuzzleVocabularyRound createRound() throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException {
        PuzzleGeneratorVocab generator;
        GeneratorDataAccess dataAccess;
        // A new generator, data access and options calculator are built for every round.
        NumberOfOptionsCalculatorVocab optionsCalculatorVocab = new NormalNumberOfOptionsCalculatorVocab();

        if (!this.packIds.isEmpty()) {
            // Items are drawn only from the packs selected for this session.
            dataAccess = new GeneratorDataAccessListOfPacks(this.packIds);
        } else {
            dataAccess = new GeneratorDataAccessDynamic(ActiveOn.PRACTICE);
        }

        generator = new PuzzleGeneratorVocab(
                this.getPuzzleMode(),
                dataAccess,
                optionsCalculatorVocab
        );

        PuzzleVocabularyRound round;
        // Normal generation is tried first. If it runs out of selected items, the
        // lowest-last-time-seen variant is used, and a failure there propagates to
        // createViewController.
        try {
            round = generator.generatePuzzle();
        } catch (NoSelectedItemsLeftException e) {
            round = generator.generatePuzzleWithLowestLastTimeSeen();
        }
        return round;
    }

}

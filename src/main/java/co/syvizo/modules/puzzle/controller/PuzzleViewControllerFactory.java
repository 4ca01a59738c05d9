/*
 * Picks the controller for the next lock-screen round. When the experiment state is freemium it
 * returns the freemium controller. Otherwise it chooses between vocab and legacy packs and builds
 * a controller around a freshly generated round. With no packs at all it returns a no-content
 * controller. When vocab generation runs out of selected items it logs that bridging content was
 * seen and returns a bridging controller, and it also falls back to bridging after reporting other
 * generation failures. All inputs come from the constructor and are only read by the creation
 * methods.
 */
package co.syvizo.modules.puzzle.controller;

import android.app.Activity;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.abtests.ExperimentState;
import co.syvizo.m.analytics.events_checked.BridgingEvent;
import co.syvizo.modules.analytics.tracers.BridgingTracer;
import co.syvizo.m.alg.intent.ShowLockscreenIntent;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.modules.puzzle.ActivePackIdList;
import co.syvizo.modules.puzzle.RoundActionListener;
import co.syvizo.modules.puzzle.algorithm.SolutionHandlerMath;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccess;
import co.syvizo.modules.puzzle.data.options.IOptionsCalculatorMath;
import co.syvizo.modules.puzzle.data.options.NumberOfOptionsCalculatorVocab;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.m.alg.exceptions.IllegalPuzzleRoundCreationException;
import co.syvizo.m.alg.exceptions.NoSelectedItemsLeftException;
import co.syvizo.alg.exceptions.PuzzleRoundRetrievalException;
import co.syvizo.modules.puzzle.generator.PuzzleGeneratorMathUniversal;
import co.syvizo.m.alg.generators.PuzzleGeneratorVocab;
import co.syvizo.m.alg.view.MainViewHolder;

import java.util.Random;
import co.syvizo.m.application.log.LLogImpl;

public class PuzzleViewControllerFactory {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewControllerFactory.class);
    private Activity activity;
    private ShowLockscreenIntent typedIntent;
    private RoundActionListener roundActionListener;
    private PUZZLE_MODE puzzleMode;
    private ActiveOn activeOn;
    private MainViewHolder uybPuzzleBaseViewHolder;


    public PuzzleViewControllerFactory(Activity activity,
                                       RoundActionListener roundActionListener,
                                       ShowLockscreenIntent typedIntent,
                                       PUZZLE_MODE puzzleMode,
                                       ActiveOn activeOn,
                                       MainViewHolder mainViewHolder
                                       ) {

        this.activity = activity;
        this.typedIntent = typedIntent;
        this.roundActionListener = roundActionListener;
        this.puzzleMode = puzzleMode;
        this.activeOn = activeOn;
        this.uybPuzzleBaseViewHolder = mainViewHolder;
    }


    /**
     * The freemium check comes first, so in that state pack counts are never read and no round is
     * generated.
     */
    public PuzzleViewController createController() {
        PuzzleViewController controller;

        if (ExperimentState.getInstance().isFreemium()) {
            controller = new PuzzleViewControllerFreemium(activity, roundActionListener);
        } else {
            PackType type = determinePackType();
            controller = createController(type);
        }

        return controller;
    }

    private PackType determinePackType() {
        PackType type;

        // mathRecipes holds the number of active Vocab packs and mathCount the number of active
        // Legacy packs.
        long mathRecipes = ActivePackIdList.getActivePacks(activeOn, PackType.Vocab).size();
        long mathCount = ActivePackIdList.getActivePacks(activeOn, PackType.Legacy).size();

        // Legacy is certain only when there are no active Vocab packs and at least one Legacy
        // pack. Otherwise it is a coin flip that can choose Legacy only if one exists. For
        // example, 3 Vocab and 2 Legacy give Legacy about half the time, 4 and 0 always give
        // Vocab, and 0 and 0 give Vocab.
        if (mathRecipes == 0 && mathCount > 0) {
            LOG.v("Switching to math " + mathCount);
            type = PackType.Legacy;
        } else {
            if (new Random().nextBoolean() && mathCount > 0) {
                LOG.v("Switching to math (random) " + mathCount);
                type = PackType.Legacy;
            } else {
                type = PackType.Vocab;
            }
        }
        return type;
    }


    private PuzzleViewController createController(PackType selectType) {
        PuzzleViewController controller;
        // An empty pack table wins over the chosen type, so no round is generated.
        if (PackDao.count() == 0) {
            LOG.i("No packs, returning PuzzleViewControllerBridging");
            controller = new PuzzleViewControllerNoContent(activity, roundActionListener, uybPuzzleBaseViewHolder);
        } else {
            try {
                switch (selectType) {
                    case Vocab:
                        LOG.d("Show a vocab lockscreen");
                        controller = createControllerVocab();
                        break;
                    case Legacy:
                        LOG.d("Show math lockscreen");
                        controller = createControllerMath();
                        break;

                    default:
                        controller = new PuzzleViewControllerNoContent(activity, roundActionListener, uybPuzzleBaseViewHolder);
                        break;
                }
            } catch (PuzzleRoundRetrievalException | NoSelectedItemsLeftException | IllegalPuzzleRoundCreationException e) {
                ExceptionHandler.logAndSendException(e);
                controller = new PuzzleViewControllerBridging(activity, roundActionListener, uybPuzzleBaseViewHolder);
            }
        }

        return controller;
    }

    private PuzzleViewController createControllerVocab() throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException {
        // The options calculator and the data access come from the intent that launched the lock
        // screen, so each intent can shape its rounds.
        NumberOfOptionsCalculatorVocab optionsCalculatorVocab = typedIntent.getOptionsCalculator_Vocab();
        GeneratorDataAccess dataAccess = typedIntent.getDataAccess_Vocab(activeOn);
        PuzzleGeneratorVocab generator = new PuzzleGeneratorVocab(puzzleMode, dataAccess, optionsCalculatorVocab);

        PuzzleViewController controller;

        try {
            PuzzleVocabularyRound round = generator.generatePuzzle();

            // The generated round decides between a flashcard and a multiple-choice vocab
            // controller. Note that the two constructors take activeOn and roundActionListener in
            // different orders.
            if (round.isFlashcardRound()) {
                LOG.d("new PuzzleViewControllerFlashcard");
                controller = new PuzzleViewControllerFlashcard(activity, roundActionListener, activeOn, uybPuzzleBaseViewHolder, round);
            } else {
                LOG.d("new PuzzleViewControllerVocabulary");
                controller = new PuzzleViewControllerVocabulary(activity, activeOn, roundActionListener, uybPuzzleBaseViewHolder, round);
            }

        } catch (NoSelectedItemsLeftException e) {
            // This debug counter goes up each time this path falls back to bridging, before the
            // analytics are sent.
            ProxyPreferences.incIntPreference(APP_PREFERENCE.DEBUG_BridgingLockScreenSeenCounter);

            new BridgingEvent().logUserSeesBridgingContent(BridgingEvent.Source.LockScreen, BridgingEvent.ServerInteractionMode.NoServerInteraction);
            BridgingTracer.trackUserSeesBridgingContent(BridgingTracer.Source.LockScreen, BridgingTracer.ServerInteractionMode.NoServerInteraction);

            LOG.d("PuzzleViewControllerBridging");
            controller = new PuzzleViewControllerBridging(activity, roundActionListener, uybPuzzleBaseViewHolder);
        }


        return controller;
    }

    private PuzzleViewController createControllerMath() throws PuzzleRoundRetrievalException {
        IOptionsCalculatorMath optionsCalculatorMath = typedIntent.getOptionsCalculator_Math();

        // The solution handler is built from the generated round's type, so the handler always
        // matches the round it evaluates.
        PuzzleMathRound mathRound = PuzzleGeneratorMathUniversal.generateRound(puzzleMode, activeOn, optionsCalculatorMath);

        return new PuzzleViewControllerMath(
                activity,
                new SolutionHandlerMath(mathRound.getType()),
                roundActionListener,
                uybPuzzleBaseViewHolder,
                mathRound
        );
    }

}

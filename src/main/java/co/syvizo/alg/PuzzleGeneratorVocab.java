/*
 * Generates one vocabulary puzzle round for a mode, using a knowledge reader and an option-amount
 * calculator. generateRound asks findNextItemToDisplayItem for an item, and generateRoundForItem
 * builds the round from it. createPuzzleForContainer picks flipping from the pack's manner, sizes
 * and builds the option list, and fills the round; then the usage is stored and flashcard rounds
 * are converted. If no item can be selected, practice mode falls back to the item seen longest ago
 * and other modes get a bridge round. Database and round-creation errors give a no-content round.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.Manner;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleType;
import co.syvizo.alg.exceptions.IllegalPuzzleRoundCreationException;
import co.syvizo.alg.exceptions.NoOptionsForItemException;
import co.syvizo.alg.exceptions.NoSelectedItemsLeftException;
import co.syvizo.alg.exceptions.NullKnowledgeInGeneratorException;
import co.syvizo.alg.exceptions.NullVocabularyItemException;
import co.syvizo.alg.misc.VocabularyOptionList;
import co.syvizo.alg.options.amount.OptAmCalcVocab;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.test.LearnOMeterDatabaseMockGenerator;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PuzzleGeneratorVocab {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleGeneratorVocab.class);

    /**
     * Per-instance and used only for the new-item prevention roll.
     */
    private final Random random = new Random();
    private final PuzzleMode mode;

    /**
     * Set by the constructors; every item query in this class goes through this reader.
     */
    private VocabularyKnowledgeDbReader dataAccess;
    /**
     * Maps the solution's knowledge to the number of options; a result of one or less gives a
     * single-option list.
     */
    private OptAmCalcVocab optionsCalculator;

    // ----------------------------------------------------------------------
    // Constructors & Factory
    // ----------------------------------------------------------------------

    private PuzzleGeneratorVocab(PuzzleMode mode, VocabularyKnowledgeDbReader dataAccess, OptAmCalcVocab optionsCalculator) {
        this.mode = mode;
        this.dataAccess = dataAccess;
        this.optionsCalculator = optionsCalculator;
    }

    public static PuzzleGeneratorVocab forMode(PuzzleMode mode, VocabularyKnowledgeDbReader dataAccess, OptAmCalcVocab optionsCalculator) {
        return new PuzzleGeneratorVocab(mode, dataAccess, optionsCalculator);
    }

    // ----------------------------------------------------------------------
    // Creating with Test IDs
    // ----------------------------------------------------------------------

    public static List<PuzzleGeneratorVocab> forTesting_LearningSpeed() {
        // Arrays.asList returns a fixed-size list, so entries can be replaced but not added or
        // removed.
        return Arrays.asList(
            new PuzzleGeneratorVocab(PuzzleMode.LOADING_SCREEN, LearnOMeterDatabaseMockGenerator.TEST_PACK_IDS),
            new PuzzleGeneratorVocab(PuzzleMode.LOCK_SCREEN, LearnOMeterDatabaseMockGenerator.TEST_PACK_IDS),
            new PuzzleGeneratorVocab(PuzzleMode.PRACTICE, LearnOMeterDatabaseMockGenerator.TEST_PACK_IDS)
        );
    }

    public static PuzzleGeneratorVocab forTesting(PuzzleMode mode) {
        // Installed vocab packs are queried at call time, so the generator covers whatever is
        // installed then.
        return new PuzzleGeneratorVocab(mode, PackDao.getInstalledVocabPacks().toPackIdList());
    }

    public static PuzzleGeneratorVocab[] forTesting_AllModes() {
        PackIdList vocabPackIDs = PackDao.getInstalledVocabPacks().toPackIdList();

        return new PuzzleGeneratorVocab[] {
            new PuzzleGeneratorVocab(PuzzleMode.LOADING_SCREEN, vocabPackIDs),
            new PuzzleGeneratorVocab(PuzzleMode.LOCK_SCREEN, vocabPackIDs),
            new PuzzleGeneratorVocab(PuzzleMode.PRACTICE, vocabPackIDs)
        };
    }


    /**
     * Builds a reader over the given pack IDs with the normal option-amount calculator; only the
     * testing factories call it.
     */
    private PuzzleGeneratorVocab(PuzzleMode mode, PackIdList packIds) {
        this(mode, VocabularyKnowledgeDbReader.Factory.getFor(packIds), OptAmCalcVocab.Factory.normal());
    }

    // ----------------------------------------------------------------------
    // Method Definitions
    // ----------------------------------------------------------------------

    public PuzzleRound generateRound() {
        LOG.fCall("generateRound");

        PuzzleRound round;

        try {
            // The inner try handles only the empty-selection case, and the outer catches also
            // cover SQL and creation errors raised by the practice fallback.
            try {

                VocabularyItem vocabularyItem = findNextItemToDisplayItem();
                LOG.i("Found item, generating round for " + vocabularyItem);

                round = generateRoundForItem(vocabularyItem);

            } catch (NoSelectedItemsLeftException e) {
                LOG.w("NoSelectedItemsLeftException");

                if (this.mode == PuzzleMode.PRACTICE) {
                    LOG.i("mode == PuzzleMode.PRACTICE | using fallback");

                    VocabularyKnowledge knowledge = dataAccess.findItemWithLowestLastTimeSeen();

                    // Null means the reader found no item at all; the active-item count goes into
                    // the reported exception and a bridge round is returned.
                    if (knowledge == null) {
                        ExceptionHandler.logAndSendException(new NullKnowledgeInGeneratorException(VocabularyKnowledgeDao.countActiveItems()));
                        round = new PuzzleBridgeRound(mode);
                    } else {
                        round = generateRoundForItem(VocabularyItemDao.findItemById(knowledge.getVocabularyItemId()));
                    }

                } else {
                    round = new PuzzleBridgeRound(mode);
                }
            }

        } catch (SQLException e) {
            LOG.w("SQLException");
            ExceptionHandler.logAndSendException(e);
            // Both error kinds are reported and turned into a no-content round, so generateRound
            // does not pass them on to its caller.
            round = PuzzleNoContentRound.create(mode);

        } catch (IllegalPuzzleRoundCreationException e) {
            LOG.w("IllegalPuzzleRoundCreationException");
            ExceptionHandler.logAndSendException(e);
            round = PuzzleNoContentRound.create(mode);
        }

        return round;
    }

    public PuzzleRound generateRoundForItem(VocabularyItem item) throws SQLException {
        LOG.fCall("generateRoundForItem", item);

        PuzzleVocabularyRound round = PuzzleVocabularyRound.forModeAndItem(mode, item);

        VocabularyKnowledge itemKnowledge = item.getKnowledge();
        // item.getKnowledge must be non-null here, since its display time is read right away.
        round.setDisplayTime(itemKnowledge.getDisplayTime());

        createPuzzleForContainer(round, item);
        // Runs only after createPuzzleForContainer has set the options, solution and knowledge on
        // the round.
        round.createAndStoreVocabularyUsage();

        if (round.isFlashcardRound()) {
            LOG.d("round.isFlashcardRound() == true for round = " + round);
            // The converted round replaces the original, so callers receive the flashcard form.
            round = round.convertToFlashcardRound();
        }

        return round;
    }

    private void createPuzzleForContainer(PuzzleVocabularyRound puzzleVocabularyRound, VocabularyItem solution) throws SQLException {

        LOG.fCall("createPuzzleForContainer", puzzleVocabularyRound, solution);

        FlipCalculator flipCalculator;
        VocabularyOptionList options;

        // -------------------------------------------------------------------------------------------------------------
        // Flipping
        // -------------------------------------------------------------------------------------------------------------

        Pack pack = PackDao.findPackForItem(solution);
        // Manner comes from the item's pack: flashcard packs never flip, and every other manner
        // uses the normal flip rule.
        Manner manner = pack.getManner();

        if (manner == Manner.FLASHCARD) {
            flipCalculator = FlipCalculator.Factory.createNever();
            LOG.v("manner == Manner.FLASHCARD | never flip");
        } else {
            flipCalculator = FlipCalculator.Factory.createNormal();
            LOG.v("manner != Manner.FLASHCARD | normal flip");
        }

        boolean shouldItemGetFlipped = flipCalculator.determineIfItemShouldBeFlipped(solution);

        // -------------------------------------------------------------------------------------------------------------
        // Multiple Choice options count
        // -------------------------------------------------------------------------------------------------------------

        int optionCount = optionsCalculator.calculate(solution.getKnowledge());

        LOG.i("shouldItemGetFlipped = " + shouldItemGetFlipped);
        LOG.i("optionCount = " + optionCount);

        // Tracked once for each round filled, before the option queries run.
        ViewAnalyticsEvent.trackRoundAsVirtualView(mode);

        // Uses the flip decision and the option count worked out above, for example count 4 asks
        // for a multiple-option list.
        options = createOptionsList(solution, shouldItemGetFlipped, optionCount);
        // Looked up again through the DAO rather than taken from solution.getKnowledge; the
        // factory null-checks this same call, and whatever it returns is stored on the round as
        // is.
        VocabularyKnowledge knowledgeOfSolutionItem = VocabularyKnowledgeDao.tryFindKnowledge(solution);

        // --> Apply Results

        puzzleVocabularyRound.setOptions(options);
        puzzleVocabularyRound.setType(PuzzleType.VOCABULARY);
        puzzleVocabularyRound.setFlipped(shouldItemGetFlipped);
        // Wall-clock milliseconds at the moment the round is filled.
        puzzleVocabularyRound.setStartTime(System.currentTimeMillis());
        puzzleVocabularyRound.setSolution(solution);
        puzzleVocabularyRound.setKnowledge(knowledgeOfSolutionItem);
        puzzleVocabularyRound.setManner(manner);

        LOG.fCall("createPuzzleForContainer", puzzleVocabularyRound);
    }

    /**
     * Builds the option list for the solution, with multiple options if optionCount is greater than one,
     * and shuffles it.
     */
    private VocabularyOptionList createOptionsList(VocabularyItem solution, boolean shouldItemGetFlipped, int optionCount) throws SQLException {

        VocabularyOptionList options;

        // A count of 2 or more asks for multiple options, while 1 or 0 goes straight to a
        // single-option list.
        if (optionCount > 1) {
            LOG.v("buildMultipleOptionsList()");

            try {
                options = VocabularyOptionDao.buildMultipleOptionsList(solution, shouldItemGetFlipped, optionCount);
            } catch (NoOptionsForItemException e) {
                ExceptionHandler.logAndSendException(e);
                options = VocabularyOptionDao.buildSingleOptionList(solution);
            }
        } else {
            LOG.v("buildSingleOptionList()");
            options = VocabularyOptionDao.buildSingleOptionList(solution);
        }

        // Shuffles in place so the solution does not sit at a fixed position; a one-element list
        // is left alone.
        if (options.size() > 1) {
            Collections.shuffle(options);
        }

        return options;
    }

    /**
     * Turns a knowledge record into its item. A null record throws
     * IllegalPuzzleRoundCreationException, and a missing item throws NullVocabularyItemException.
     */
    VocabularyItem getSolution(VocabularyKnowledge knowledge) throws IllegalPuzzleRoundCreationException {

        if (knowledge == null) {
            throw new IllegalPuzzleRoundCreationException(PuzzleType.VOCABULARY, "Tried to generate a vocabulary round, but the queried VocabularyKnowledge was null!");
        }

        VocabularyItem item = VocabularyItemDao.findItemById(knowledge.getVocabularyItemId());

        if (item == null) {
            throw new NullVocabularyItemException("getSolution( " + knowledge + ")");
        }

        return item;
    }

    /**
     * Search for the {@link VocabularyItem} that should be displayed next.
     *
     * @return The {@link VocabularyItem} to display.
     * @throws NoSelectedItemsLeftException if no new item with passed display time could be found.
     */
    private VocabularyItem findNextItemToDisplayItem() throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException, SQLException {

        final VocabularyItem vocabularyItem;

        // -------------------------------------------------------------------------------------------------------------
        // SEEN Items with passed display time
        // -------------------------------------------------------------------------------------------------------------

        VocabularyKnowledge itemToDisplay = dataAccess.find_Seen_NotLearned_PassedDisplayTime_LowestPriority(3L);

        // First choice: a seen, not yet learned item whose display time has passed. The new-item
        // logic below runs only when none exists.
        if (itemToDisplay != null) {
            LOG.v("itemToDisplay != null | found a seen item that is not learned yet and has a passed display time | " + itemToDisplay);
            vocabularyItem = getSolution(itemToDisplay);

        } else {
            LOG.v("did not find a seen item that is not learned yet and has a passed display time");

        // -------------------------------------------------------------------------------------------------------------
        // Try activate new or pick a random item from a collection of seen items.
        // -------------------------------------------------------------------------------------------------------------

            // The time frame to count the learning speed within
            long timeFrameInMinutes = 10;
            // 10 × 60 × 1000 = 600000 ms, so minTime is ten minutes before now.
            long minTime = System.currentTimeMillis() - (timeFrameInMinutes * 60 * 1000);

            // The more new items were activated in the time frame, the more likely no new item is activated
            double factor = 5.;
            // Count of items seen for the first time since minTime, which drives the prevention
            // chance below.
            long numberOfActivationsInTimeFrame = PuzzleVocabularyRoundDao.getNumberOfItemsSeenForTheFirstTime(minTime);
            LOG.v("number of new item in last minutes: " + numberOfActivationsInTimeFrame);
            // p = 1 / (1 + 5·e^-n)². For n = 1: 5·0.368 = 1.84, 2.84² ≈ 8.06, p ≈ 0.12. For n = 3:
            // 5·0.050 = 0.25, 1.25² ≈ 1.56, p ≈ 0.64. As n grows, p approaches 1.
            double preventionProbability = 1. / Math.pow(1 + factor * Math.exp(-numberOfActivationsInTimeFrame), 2);
            // The formula would give 1/36 ≈ 0.028 here; forcing 0 means a new item is always tried
            // when none were activated recently.
            if (numberOfActivationsInTimeFrame == 0) {
                preventionProbability = 0.;
            }

            // The && short-circuits, so the reader check runs only when the random roll already
            // favours blocking a new item; failing either check goes to the new-item branch.
            if (random.nextDouble() < preventionProbability && dataAccess.isSeenItemNotAmongLastRounds(3L)) {
                // ---------------------------------------------------------------------------------------------
                // Pick a random item from a collection of seen items.
                // ---------------------------------------------------------------------------------------------

                // --> This case is only important when there is no item that has a passed display time, which
                //     is read out directly after that.

                LOG.v("no new item will be selected");

                // Unlike the first query, this one does not exclude learned items.
                itemToDisplay = dataAccess.find_Seen_PassedDisplayTime_LowestPriority(3L);
                if (itemToDisplay != null) {
                    LOG.v("found a seen item with passed display time");
                    vocabularyItem = getSolution(itemToDisplay);

                } else {
                    LOG.v("did not find a seen item with passed display time");

                // ---------------------------------------------------------------------------------------------
                // Get seen item with lowest display time
                // ---------------------------------------------------------------------------------------------

                    itemToDisplay = dataAccess.findSeenItemWithLowestDisplayTime(3L);
                    // If this query also returns null, getSolution throws
                    // IllegalPuzzleRoundCreationException, and generateRound turns that into a
                    // no-content round.
                    vocabularyItem = getSolution(itemToDisplay);
                }
            } else {
                // ---------------------------------------------------------------------------------------------
                // Try pick new item with passed display time
                // ---------------------------------------------------------------------------------------------

                LOG.v("a new item will be selected");

                // The new-item attempt. A null result throws NoSelectedItemsLeftException, which
                // generateRound turns into the practice fallback or a bridge round.
                itemToDisplay = dataAccess.findItemWithLowestPriorityWithPassedDisplayTime(3L);

                if (itemToDisplay == null) {
                    LOG.v("did not find a item with passed display time");
                    throw new NoSelectedItemsLeftException();
                } else {
                    LOG.v("found a item with passed display time");
                    vocabularyItem = getSolution(itemToDisplay);
                }
            }
        }

        return vocabularyItem;
    }
}

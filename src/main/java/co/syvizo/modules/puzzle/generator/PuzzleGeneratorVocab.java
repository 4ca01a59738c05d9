/*
 * Builds one vocabulary puzzle round and stores it. The round's item comes either from the item
 * with the lowest last-seen time or from a cascade: due seen items that are not yet learned come
 * first, then a random choice between reviewing a seen item and introducing a new one. That choice
 * is weighted by how many new items appeared in the last ten minutes. For the chosen item, the
 * pack's manner picks the flip calculator and the item's knowledge sets the option count. Options
 * are then loaded, shuffled and numbered from 1, and the round is persisted along with a usage
 * record. SQL failures during selection reach callers as IllegalPuzzleRoundCreationException, with
 * the SQLException as its cause.
 */
package co.syvizo.modules.puzzle.generator;

import co.syvizo.database.dao.PackDao;
import co.syvizo.database.dao.PuzzleVocabularyRoundDao;
import co.syvizo.database.dao.VocabularyItemDao;
import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.database.dao.VocabularyOptionDao;
import co.syvizo.database.dao.VocabularyUsageDao;
import co.syvizo.database.model.Manner;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.database.model.VocabularyOption;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.NoOptionsForItemException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccess;
import co.syvizo.modules.puzzle.data.flip.FixedFlippCalculator;
import co.syvizo.modules.puzzle.data.flip.FlippCalculator;
import co.syvizo.modules.puzzle.data.flip.NormalFlippCalculator;
import co.syvizo.modules.puzzle.data.options.NumberOfOptionsCalculatorVocab;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;
import co.syvizo.modules.puzzle.exceptions.IllegalPuzzleRoundCreationException;
import co.syvizo.modules.puzzle.exceptions.NoSelectedItemsLeftException;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class PuzzleGeneratorVocab {

    private final static LLog LOG = LLog.getLogger(PuzzleGeneratorVocab.class);

    /**
     * Copied onto every round that createPuzzle builds.
     */
    protected final PUZZLE_MODE mode;
    private GeneratorDataAccess dataAccess;

    private NumberOfOptionsCalculatorVocab optionsCalculator;

    /**
     * @param mode The mode for generated puzzles
     */
    public PuzzleGeneratorVocab(PUZZLE_MODE mode, GeneratorDataAccess dataAccess, NumberOfOptionsCalculatorVocab optionsCalculator) {

        this.mode = mode;
        this.dataAccess = dataAccess;
        this.optionsCalculator = optionsCalculator;

    }

    /**
     * @return Generates an ready-to use VocabularyRound puzzle, for the item with the lowest last time seen
     */
    public PuzzleVocabularyRound generatePuzzleWithLowestLastTimeSeen() throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException {
        try {
            VocabularyKnowledge itemToDisplay = dataAccess.findItemWithLowestLastTimeSeen();

            // A null result means nothing is selectable, which is reported as
            // NoSelectedItemsLeftException rather than as a failed creation.
            if (itemToDisplay == null) {
                throw new NoSelectedItemsLeftException();
            }

            return getPuzzleVocabularyRound(getSolution(itemToDisplay));

        } catch (SQLException e) {
            // Callers only ever see puzzle exceptions here; initCause keeps the original
            // SQLException so it can still be inspected.
            IllegalPuzzleRoundCreationException ex = new IllegalPuzzleRoundCreationException(PUZZLE_TYPE.VOCABULARY);
            ex.initCause(e);
            throw ex;
        }

    }

    /**
     * @return Generates an ready-to use VocabularyRound puzzle
     */
    public PuzzleVocabularyRound generatePuzzle() throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException {
        try {
            VocabularyItem nextItemToDisplay = findNextItemToDisplayItem();

            return getPuzzleVocabularyRound(nextItemToDisplay);

        } catch (SQLException e) {
            IllegalPuzzleRoundCreationException ex = new IllegalPuzzleRoundCreationException(PUZZLE_TYPE.VOCABULARY);
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * The flip decision must come before findNextOptions, because the options list is built for
     * the flipped or unflipped direction.
     */
    private PuzzleVocabularyRound getPuzzleVocabularyRound(VocabularyItem nextItemToDisplay) throws SQLException, IllegalPuzzleRoundCreationException {
        Pack pack = PackDao.findPackForItem(nextItemToDisplay);
        Manner manner = pack.getAdjustedManner();

        FlippCalculator flippCalculator;
        // Manners are compared by identity. FLASHCARD gets a FixedFlippCalculator constructed with
        // false, and every other manner, null included, gets a NormalFlippCalculator.
        if(manner == Manner.FLASHCARD) {
            flippCalculator = new FixedFlippCalculator(false);
        } else {
            flippCalculator = new NormalFlippCalculator();
        }

        boolean shouldItemGetFlipped = flippCalculator.determineIfItemShouldBeFlipped(nextItemToDisplay);

        // A count of 1 or less makes findNextOptions fall back to a single-option list.
        int optionCount = optionsCalculator.calculateNumberOfOptions(nextItemToDisplay.getKnowledge());

        List<VocabularyOption> optionConnections = findNextOptions(nextItemToDisplay, shouldItemGetFlipped, optionCount);

        return createPuzzle(PUZZLE_TYPE.VOCABULARY, nextItemToDisplay, optionConnections, shouldItemGetFlipped, manner);
    }


    private VocabularyItem findNextItemToDisplayItem() throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException, SQLException {
        VocabularyKnowledge itemToDisplay;

        // Every query in this method excludes the items of the three most recent rounds.
        final long ignoreLastNVocabItems = 3;

        // First choice is a seen but not yet learned item whose display time has passed, taking
        // the lowest priority among them.
        itemToDisplay = dataAccess.findSeenNotLearnedItemWithPassedDisplayTimeWithLowestPriority(ignoreLastNVocabItems);

        VocabularyItem solution;

        if (itemToDisplay != null) {
            LOG.v("found a seen item that is not learned yet and has a passed display time");
            solution = getSolution(itemToDisplay);

        } else {

            LOG.v("did not find a seen item that is not learned yet and has a passed display time");

            // This part adjusts the probability depending on the number of new items seen in the last 10 minutes.
            // If many items have been seen, it becomes less likely to get a new item.
            // It is very likely to get a new item if no items have been seen in the last 10 minutes.
            // The value represents the "opposite" probability for a new item to occur.

            // The time in the past from which "new" items count
            long minSeenTime = System.currentTimeMillis() - 10 * 60 * 1000L;
            long newItemsSeenInTimeFrame = PuzzleVocabularyRoundDao.getNumberOfItemsSeenForTheFirstTime(minSeenTime);

            LOG.v("number of new item in last minutes: " + newItemsSeenInTimeFrame);

            // Chance of skipping a new item, 1/(1+5e^-n)^2. For n = 0 it is 1/36 ≈ 0.028, for n =
            // 2 it is 1/1.677^2 ≈ 0.36, and for n = 5 it is ≈ 0.94, approaching 1 as n grows.
            final double activationPreventionChance = 1 / Math.pow((1 + 5*Math.exp(-newItemsSeenInTimeFrame)),2);

            // The review branch also requires that a seen item exists outside the last rounds;
            // when none does, a new item is picked even if the random draw favoured review.
            if(Math.random() < activationPreventionChance && dataAccess.isSeenItemNotAmongLastRounds(ignoreLastNVocabItems)) {
                LOG.v("no new item will be selected");

                itemToDisplay = dataAccess.findSeenItemWithPassedDisplayTimeWithLowestPriority(ignoreLastNVocabItems);

                if (itemToDisplay != null) {
                    LOG.v("found a seen item with passed display time");
                    solution = getSolution(itemToDisplay);
                } else {

                    LOG.v("did not find a seen item with passed display time");
                    // Last resort in the review branch: the seen item with the lowest display
                    // time, even if it is not yet due. A null result makes getSolution throw.
                    itemToDisplay = dataAccess.findSeenItemWithLowestDisplayTime(ignoreLastNVocabItems);
                    solution = getSolution(itemToDisplay);

                }
            } else {
                LOG.v("a new item will be selected");

                // A null result here ends the whole search with NoSelectedItemsLeftException.
                itemToDisplay = dataAccess.findItemWithLowestPriorityWithPassedDisplayTime(ignoreLastNVocabItems);

                if (itemToDisplay == null) {
                    LOG.v("did not find a item with passed display time");
                    throw new NoSelectedItemsLeftException();
                }

                LOG.v("found a item with passed display time");
                solution = getSolution(itemToDisplay);
            }

        }
        return solution;
    }

    /**
     * Rejects a null knowledge with IllegalPuzzleRoundCreationException, then passes the linked
     * item through VocabularyItemDao.refresh before returning it.
     */
    public VocabularyItem getSolution(VocabularyKnowledge knowledge) throws IllegalPuzzleRoundCreationException {

        if (knowledge == null) {
            throw new IllegalPuzzleRoundCreationException(PUZZLE_TYPE.VOCABULARY, "Tried to generate a vocabulary round, but the queried VocabularyKnowledge was null!");
        }

        VocabularyItem item = knowledge.getVocabularyItem();
        VocabularyItemDao.refresh(item);
        return item;

    }

    /**
     * Returns a list of the options to display for the solution item
     * @param solution the item to be solved
     * @param shouldItemGetFlipped whether the item is shown flipped
     * @param optionCount the number of options wanted
     * @return a list of the options to display
     * @throws SQLException
     */
    private List<VocabularyOption> findNextOptions(VocabularyItem solution, boolean shouldItemGetFlipped, int optionCount) throws SQLException {

        List<VocabularyOption> list;

        // If building several options fails with NoOptionsForItemException, the exception is
        // reported and a single-option list is used so the round can still be created.
        if (optionCount > 1) {

        /* Call normal buildMultipleOptionsList() */
            LOG.v("buildMultipleOptionsList()");
            try {
                list = VocabularyOptionDao.buildMultipleOptionsList(solution, shouldItemGetFlipped, optionCount);
            } catch (NoOptionsForItemException e) {
                ExceptionHandler.logAndSendException(e);

                list = VocabularyOptionDao.buildSingleOptionList(solution);
            }
        }
        else {
        /* create a single option list */
            LOG.v("buildSingleOptionList()");
            list = VocabularyOptionDao.buildSingleOptionList(solution);
        }

        return list;

    }

    private PuzzleVocabularyRound createPuzzle(PUZZLE_TYPE type, VocabularyItem solution,
                                                      List<VocabularyOption> offeredOptions,
                                                      boolean shouldItemGetFlipped, Manner manner)
            throws IllegalPuzzleRoundCreationException {

        // The knowledge is looked up again from the solution item and attached to the round.
        VocabularyKnowledge knowledgeOfSolutionItem = VocabularyKnowledgeDao.findKnowledge(solution);

        LOG.v("createPuzzle A(" + type + ", " + solution.getId() + ", offeredOptions.size() " + offeredOptions.size() +  ")");

        PuzzleVocabularyRound round = new PuzzleVocabularyRound();
        round.setType(type);
        round.setMode(this.mode);
        round.setFlipped(shouldItemGetFlipped);
        round.setStartTime(System.currentTimeMillis());

        // The list is shuffled in place, so the caller's list is reordered as well.
        if(offeredOptions.size() > 1) {
            Collections.shuffle(offeredOptions);
        }
        round.setSolution(solution);
        round.setOptionAmount(offeredOptions.size());

        round.setKnowledge(knowledgeOfSolutionItem);

        //Set options
        for(int i = 0; i < offeredOptions.size(); i++) {
            // Option slots are 1-based: the element at index 0 becomes option 1.
            round.setOption(offeredOptions.get(i), i + 1);
        }

        LOG.d("solution: ID = " + solution.getId() + ", word = " + solution.getQuestion() + ", R = " + knowledgeOfSolutionItem.getProficiency());

        //Store round
        round.setManner(manner);
        // The round is persisted before the usage copy is taken.
        PuzzleVocabularyRoundDao.createRound(round);

        storeVocabularyUsageToDatabase(round);

        return round;
    }

    /**
     * Failures while storing usage are only logged and reported; the round is still returned to
     * the caller.
     */
    private void storeVocabularyUsageToDatabase(PuzzleVocabularyRound round) {
        try {
            // The usage DAO receives a copy made by the copy constructor, not the round object
            // returned to the caller.
            PuzzleVocabularyRound copiedRound = new PuzzleVocabularyRound(round);
            VocabularyUsageDao.createVocabularyUsage(copiedRound);
            LOG.d("stored VocabularyUsageToDatabase : id[" + copiedRound.getId() + "] Vocab: Quest[" + copiedRound.getSolutionItem().getQuestion() + "]-Answer[" + copiedRound.getSolutionItem().getAnswer() + "]");
        } catch (SQLException e) {
            LOG.e("storeVocabularyUsageToDatabase");
            ExceptionHandler.logAndSendException(e);
        }
    }
}

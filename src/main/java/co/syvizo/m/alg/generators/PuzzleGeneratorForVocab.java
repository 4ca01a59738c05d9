/*
 * Chooses the next vocabulary item to practise and turns it into a puzzle round, with fallbacks
 * when nothing is due. generateRound asks findNextItemToDisplayItem for an item: first a seen, not
 * yet learned item whose display time has passed; failing that, with a probability that rises with
 * the items first seen in the last 30 minutes, a seen item; and otherwise the lowest-priority item
 * whose display time has passed. When no item is left, tryGenerateBridge shows a bridge round or,
 * in practice mode or after a recent bridge, a fallback round for the item seen longest ago. SQL
 * and round-creation errors are reported and turned into a no-content round.
 */
package co.syvizo.m.alg.generators;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleFlags;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.events.NoContentEvent;
import co.syvizo.m.alg.exceptions.IllegalPuzzleRoundCreationException;
import co.syvizo.m.alg.exceptions.NoKnowledgeInGeneratorException;
import co.syvizo.m.alg.exceptions.NoSelectedItemsLeftException;
import co.syvizo.m.alg.exceptions.NullVocabularyItemException;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReader;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.rounds.PuzzleBridgeRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsAlgorithm;
import co.syvizo.m.constants.ConstantsQuality;

import java.sql.SQLException;
import java.util.Random;

public class PuzzleGeneratorForVocab extends PuzzleGeneratorVocabBase {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleGeneratorForVocab.class, true);

    /**
     * One Random per generator, drawn once each time the activation check runs.
     */
    private final Random random = new Random();

    /**
     * Kept here to choose between a bridge and a fallback round and to build bridge rounds; also
     * passed to the base class.
     */
    private final PuzzleMode mode;
    /**
     * Source of all knowledge queries except the static DAO counts.
     */
    private final VocabularyKnowledgeDbReader dataAccess;

    /**
     * Private; forMode is the only way to build an instance and passes its arguments through
     * unchanged.
     */
    private PuzzleGeneratorForVocab(PuzzleMode puzzleMode, VocabularyKnowledgeDbReader dataAccess, OptAmCalculatorVocab optAmCalculatorVocab, @Nullable Manner forceManner) {
        super(puzzleMode, optAmCalculatorVocab, forceManner);

        this.mode = puzzleMode;
        this.dataAccess = dataAccess;
    }

    /**
     * Tries the queries in a fixed order and returns at the first hit; throws
     * NoSelectedItemsLeftException only when the last query finds nothing.
     */
    private VocabularyItem findNextItemToDisplayItem() throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException, SQLException {

        // Passed to every reader query as skipLast, the same count of recent rounds that
        // isSeenItemNotAmongLastRounds checks.
        final long skipLast = 3;

        // First choice: a seen but not learned item whose display time has passed, taking the one
        // with the lowest priority.
        VocabularyKnowledge itemPassedDisplayTime = dataAccess.find_Seen_NotLearned_PassedDisplayTime_LowestPriority(skipLast);
        if (null != itemPassedDisplayTime) {
            LOG.v("find_Seen_NotLearned_PassedDisplayTime_LowestPriority != null " + itemPassedDisplayTime.getShortLogString());
            return getSolution(itemPassedDisplayTime);
        } else  {
            LOG.d("find_Seen_NotLearned_PassedDisplayTime_LowestPriority == null ");

            //None found, check activation prevention
            long newItemsSeenInTimeFrame = VocabularyKnowledgeDao.countItemsFirstSeenWithinMillis(1800000L);
            LOG.v("newItemsSeenInTimeFrame: " + newItemsSeenInTimeFrame);

            // Probability is 1 / (C * e^-n + 1)^0.2 with C the baseline correction and n the
            // new-item count; each extra new item shrinks C * e^-n by a factor of about 2.72, so
            // the probability climbs toward 1, and the 0.2 power makes it get there sooner than
            // the plain logistic would.
            double activProbLogistic =  1 / Math.pow(ConstantsAlgorithm.ACTIVATION_PREVENTION_BASELINE_CORRECTION * Math.exp(-newItemsSeenInTimeFrame) + 1, 0.2f);
            // With no new items the formula would still give a nonzero value, so n == 0 is forced
            // to probability 0 and activation prevention never triggers.
            double activProb = (newItemsSeenInTimeFrame == 0) ? 0 : activProbLogistic;

            // A uniform draw in [0, 1); prevention triggers when it falls below activProb.
            double randomActivationProbability = random.nextDouble();

            // Both conditions must hold; because of &&, the database check runs only when the
            // random draw already succeeded.
            if (randomActivationProbability < activProb && dataAccess.isSeenItemNotAmongLastRounds(skipLast)) {
                LOG.i("activationPrevention == true");
                // Prefers a seen item whose display time has passed, regardless of whether it is
                // learned.
                VocabularyKnowledge itemWithLowestPriorityLowerBoundsPassed = dataAccess.find_Seen_PassedDisplayTime_LowestPriority(skipLast);
                if(null != itemWithLowestPriorityLowerBoundsPassed) {
                    LOG.v("find_Seen_PassedDisplayTime_LowestPriority != null");
                    return getSolution(itemWithLowestPriorityLowerBoundsPassed);
                } else {
                    LOG.v("find_Seen_PassedDisplayTime_LowestPriority == null");
                    // With no passed display time among seen items, takes the seen item with the
                    // lowest display time; if that query also returns null, getSolution throws
                    // IllegalPuzzleRoundCreationException.
                    return getSolution(dataAccess.findSeenItemWithLowestDisplayTime(skipLast));
                }
            }
        }

        // Reached only when the first query found nothing and activation prevention did not
        // trigger.
        LOG.i("activationPrevention == false");

        //find the item with the lowest priority among those whose display time has passed
        VocabularyKnowledge itemWithLowestPriorityWithPassedDisplayTime = dataAccess.findItemWithLowestPriorityWithPassedDisplayTime(skipLast);
        if(null == itemWithLowestPriorityWithPassedDisplayTime) {
            LOG.v("did not find a item with passed display time");
            // Tells generateRound to switch to the bridge or fallback path.
            throw new NoSelectedItemsLeftException();
        }

        LOG.v("found a item with passed display time");
        return getSolution(itemWithLowestPriorityWithPassedDisplayTime);
    }

    public static PuzzleGeneratorForVocab forMode(PuzzleMode puzzleMode, VocabularyKnowledgeDbReader dataAccess, OptAmCalculatorVocab optAmCalculatorVocab, @Nullable Manner forceManner) {
        return new PuzzleGeneratorForVocab(puzzleMode, dataAccess, optAmCalculatorVocab, forceManner);
    }

    /**
     * Fetches the {@link VocabularyItem} for the given {@link VocabularyKnowledge}.
     * Throws an {@link IllegalPuzzleRoundCreationException} if the {@link VocabularyKnowledge} is null.
     * @param itemWithMostImportance The {@link VocabularyKnowledge} for which the {@link VocabularyItem} is to be fetched.
     * @return The {@link VocabularyItem}
     */
    private VocabularyItem getSolution(VocabularyKnowledge itemWithMostImportance) throws IllegalPuzzleRoundCreationException {
        if (itemWithMostImportance == null) {
            throw new IllegalPuzzleRoundCreationException(PuzzleType.VOCABULARY, "Tried to generate a vocabulary round, but the queried VocabularyKnowledge was null!");
        }

        // Knowledge rows point at items by id; an id with no matching item throws
        // NullVocabularyItemException instead of returning null.
        VocabularyItem solution = VocabularyItemDao.tryFindItemById(itemWithMostImportance.getVocabularyItemId());
        if (solution == null) {
            throw new NullVocabularyItemException("getSolution( " + itemWithMostImportance + ")");
        }

        return solution;
    }

    /**
     * Fallback used instead of a bridge: builds a round for the knowledge row seen longest ago.
     */
    private PuzzleRound tryCreateFallbackRound(Context context) throws SQLException {
        VocabularyKnowledge queriedKnowledge = dataAccess.findItemWithLowestLastTimeSeen();

        // With no knowledge at all it reports NoKnowledgeInGeneratorException with the active-item
        // count and still returns a bridge round, after also reporting when this happens in
        // practice mode.
        if (queriedKnowledge == null) {
            ExceptionHandler.logAndSendException(new NoKnowledgeInGeneratorException(VocabularyKnowledgeDao.countActiveItems()));

            if (mode == PuzzleMode.PRACTICE) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Bridge in practice"));
            }

            return new PuzzleBridgeRound(mode);
        }

        // Unlike getSolution, a missing item here is passed on as returned to
        // generateRoundForItem.
        VocabularyItem searchResult = VocabularyItemDao.tryFindItemById(queriedKnowledge.getVocabularyItemId());
        return this.generateRoundForItem(searchResult, context);
    }

    /**
     * Runs when no item is due: practice mode always goes to the fallback, and other modes go to
     * the fallback only when the BridgeLastSeen flag is up to date for the 21600000 window.
     */
    private PuzzleRound tryGenerateBridge(Context context) throws SQLException {
        final boolean noBridge;
        // Evaluated in every mode, though practice mode ignores the result.
        final boolean bridgeSeenRecently = PuzzleFlags.BridgeLastSeen.hasUpToDateValue(21600000L);

        if (mode == PuzzleMode.PRACTICE) {
            noBridge = true;
        } else {
            noBridge = bridgeSeenRecently;
        }

        if(noBridge) {
            LOG.i("noBridge == true | using fallback");
            // The fallback can itself return a bridge round when no knowledge exists, so practice
            // mode may still end up with one.
            return tryCreateFallbackRound(context);
        } else {
            LOG.v("noBridge == false | show bridge round");
            return new PuzzleBridgeRound(mode);
        }
    }

    @Override
    public PuzzleRound generateRound(Context context) {
        LOG.v("generateRound");
        // Each FORCE_ flag is reported and then aborts with a RuntimeException, so with either
        // flag set this method produces no round.
        if(ConstantsQuality.FORCE_BRIDGE_ROUND) {
            ExceptionHandler.logAndSendException(new IllegalStateException("FORCE_BRIDGE_ROUND == true in PROD BUILD"));
            throw new RuntimeException();
        }
        if(ConstantsQuality.FORCE_NO_CONTENT_ROUND) {
            ExceptionHandler.logAndSendException(new IllegalStateException("FORCE_NO_CONTENT_ROUND == true in PROD BUILD"));
            throw new RuntimeException();
        }

        // The inner try turns an empty queue into a bridge or fallback round; the outer try also
        // catches errors thrown inside that inner catch, so SQL and round-creation failures from
        // both paths become no-content rounds tagged with their source.
        try {
            try {
                VocabularyItem item = findNextItemToDisplayItem();
                LOG.i("Found item, generating round for " + item);
                return generateRoundForItem(item, context);
            } catch (NoSelectedItemsLeftException e) {
                LOG.i("NoSelectedItemsLeftException");
                return tryGenerateBridge(context);
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return generateNoContentRound(NoContentEvent.Source.SqlException);
        } catch (IllegalPuzzleRoundCreationException e) {
            ExceptionHandler.logAndSendException(e);
            return generateNoContentRound(NoContentEvent.Source.IllegalRoundCreation);
        }
    }

}

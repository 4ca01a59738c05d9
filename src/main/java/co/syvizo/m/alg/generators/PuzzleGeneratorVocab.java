/*
 * Builds the next vocabulary puzzle round for one puzzle mode. generateRound picks an item through
 * a fixed order of knowledge queries, then createPuzzleForContainer settles the manner, flipping
 * and option count and fills a PuzzleVocabularyRound. When no item qualifies, tryGenerateBridge
 * returns either a bridge round or a round for the least recently seen item. SQL and
 * round-creation failures are reported and become a no-content round, so callers get a round
 * rather than these checked exceptions. Each instance keeps its data reader, option calculator and
 * optional forced manner from construction, plus a Random that drives the chance of holding back
 * new items.
 */
package co.syvizo.m.alg.generators;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import co.syvizo.m.alg.FlipCalculator;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleFlags;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.events.NoContentEvent;
import co.syvizo.m.alg.exceptions.IllegalPuzzleRoundCreationException;
import co.syvizo.m.alg.exceptions.NoKnowledgeInGeneratorException;
import co.syvizo.m.alg.exceptions.NoOptionsForItemException;
import co.syvizo.m.alg.exceptions.NoSelectedItemsLeftException;
import co.syvizo.m.alg.exceptions.NullVocabularyItemException;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReader;
import co.syvizo.m.alg.misc.VocabularyOptionList;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.rounds.PuzzleBridgeRound;
import co.syvizo.m.alg.rounds.PuzzleNoContentRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.units.PuzzleGenerator;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.constants.ConstantsAlgorithm;
import co.syvizo.m.constants.ConstantsQuality;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Random;

public class PuzzleGeneratorVocab implements PuzzleGenerator
{
    private final static LLog LOG = LLogImpl.getLogger(PuzzleGeneratorVocab.class, true);

    /**
     * Second logger for the same class, used only to log activeForShare while options are built.
     */
    private final static LLog LOG_SHARE = LLogImpl.getLogger(PuzzleGeneratorVocab.class, true);
    /**
     * A Boolean wrapper rather than a primitive, so it may be null; in this class it is only read,
     * in the share log line.
     */
    private static Boolean activeForShare;
    private static boolean didWarnLogShare;

    /**
     * Fixed per instance and passed to every round and NoContentEvent built here; PRACTICE also
     * rules out bridge rounds.
     */
    private final PuzzleMode mode;
    /**
     * Per-instance source for the roll that decides whether new items are held back.
     */
    private final Random random = new Random();

    private VocabularyKnowledgeDbReader dataAccess;
    private OptAmCalculatorVocab optionsCalculator;
    /**
     * When non-null and not NOT_SET, replaces both the pack's current manner and its user-set
     * manner for every round.
     */
    @Nullable private final Manner forcePackManner;


    /**
     * Private, so instances come only from forMode.
     */
    private PuzzleGeneratorVocab(PuzzleMode puzzleMode, VocabularyKnowledgeDbReader dataAccess,
                                 OptAmCalculatorVocab optionsCalculator, @Nullable Manner forcePackManner)
    {
        this.mode = puzzleMode;
        this.dataAccess = dataAccess;
        this.optionsCalculator = optionsCalculator;
        this.forcePackManner = forcePackManner;
    }


    /**
     * A null manner means the manners stored on each solution's pack are used.
     */
    public static PuzzleGeneratorVocab forMode(PuzzleMode puzzleMode, VocabularyKnowledgeDbReader dataAccess,
                                               OptAmCalculatorVocab optionsCalculator, @Nullable Manner manner)
    {
        return new PuzzleGeneratorVocab(puzzleMode, dataAccess, optionsCalculator, manner);
    }



    @Override
    public PuzzleRound generateRound(Context context)
    {
        LOG.v("generateRound");

        // Each forced-round flag is reported and then aborts with an unchecked exception, so a
        // build with the flag on fails at once instead of quietly changing rounds.
        if (ConstantsQuality.FORCE_BRIDGE_ROUND)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("FORCE_BRIDGE_ROUND == true in PROD BUILD"));
            throw new RuntimeException();
        }

        if (ConstantsQuality.FORCE_NO_CONTENT_ROUND)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("FORCE_NO_CONTENT_ROUND == true in PROD BUILD"));
            throw new RuntimeException();
        }

        try
        {
            // The inner try catches only NoSelectedItemsLeftException, which means no item
            // qualified and leads to the bridge path. SQLException and
            // IllegalPuzzleRoundCreationException from either path, the bridge fallback included,
            // reach the outer handlers.
            try
            {
                VocabularyItem vocabularyItem = findNextItemToDisplayItem();

                LOG.i("Found item, generating round for " + vocabularyItem);
                return generateRoundForItem(vocabularyItem, context);
            }
            catch (NoSelectedItemsLeftException e)
            {
                LOG.i("NoSelectedItemsLeftException");
                return tryGenerateBridge(context);
            }
        }
        catch (SQLException e)
        {
            // The failure is reported and a NoContentEvent carrying the app lifetime is sent. A
            // no-content round is then returned so the caller still gets a round.
            LOG.w("SQLException: " + e);
            ExceptionHandler.logAndSendException(e);

            Duration lifetime = ProxyPreferences.getAppLifetime();
            new NoContentEvent(mode, NoContentEvent.Source.SqlException, lifetime).send();

            return new PuzzleNoContentRound(mode);
        }
        catch (IllegalPuzzleRoundCreationException e)
        {
            // Same recovery as the SQL case, with the event source marking an illegal round
            // creation.
            LOG.w("IllegalPuzzleRoundCreationException: " + e);

            Duration lifetime = ProxyPreferences.getAppLifetime();
            new NoContentEvent(mode, NoContentEvent.Source.IllegalRoundCreation, lifetime).send();

            ExceptionHandler.logAndSendException(e);

            return new PuzzleNoContentRound(mode);
        }
    }

    private PuzzleRound tryGenerateBridge(Context context) throws SQLException
    {
        // Any one of the two conditions disables the bridge. In practice mode the fallback is
        // always used; otherwise a bridge is shown only when none was recorded within 21600000 ms.
        boolean isPractice = mode == PuzzleMode.PRACTICE;

        // bridge already shown within the last 6 hours
        boolean tooFrequent = PuzzleFlags.BridgeLastSeen.hasUpToDateValue(21600000L);


        boolean noBridge = false;

        if(isPractice || tooFrequent)
        {
            noBridge = true;
        }

        if(noBridge)
        {
            LOG.i("noBridge == true | using fallback");
            return tryCreateFallbackRound(context);
        }
        else
        {
            LOG.v("noBridge == false | show bridge round");
            return new PuzzleBridgeRound(mode);
        }
    }

    private PuzzleRound tryCreateFallbackRound(Context context) throws SQLException
    {
        // Uses the knowledge with the lowest last-seen time, so the fallback repeats the item the
        // user has gone longest without.
        VocabularyKnowledge fallbackKnowledge = dataAccess.findItemWithLowestLastTimeSeen();

        if (fallbackKnowledge == null)
        {
            // With no knowledge at all, the count of active items is reported and a bridge round
            // is returned even in practice mode. In that mode an extra IllegalStateException is
            // reported as well.
            ExceptionHandler.logAndSendException(new NoKnowledgeInGeneratorException(VocabularyKnowledgeDao.countActiveItems()));

            if(mode == PuzzleMode.PRACTICE)
            {
                ExceptionHandler.logAndSendException(new IllegalStateException("Bridge in practice"));
            }

            return new PuzzleBridgeRound(mode);
        }

        return generateRoundForItem(VocabularyItemDao.tryFindItemById(fallbackKnowledge.getVocabularyItemId()), context);
    }


    /**
     * Public for tests. The round is filled first and its vocabulary usage is stored before any
     * flashcard conversion, so a converted round is built from a complete vocabulary round.
     */
    @VisibleForTesting
    public PuzzleRound generateRoundForItem(VocabularyItem vocabularyItem, Context context) throws SQLException
    {
        LOG.v("generateRoundForItem");
        PuzzleVocabularyRound puzzleVocabularyRound = PuzzleVocabularyRound.forModeAndItem(mode, vocabularyItem);

        createPuzzleForContainer(puzzleVocabularyRound, vocabularyItem, context);
        puzzleVocabularyRound.createAndStoreVocabularyUsage();

        if (puzzleVocabularyRound.isFlashcardRound())
        {
            LOG.d("round.isFlashcardRound() == true for round = " + puzzleVocabularyRound);
            return puzzleVocabularyRound.convertToFlashcardRound();
        }
        else
        {
            return puzzleVocabularyRound;
        }
    }


    private void createPuzzleForContainer(PuzzleVocabularyRound puzzleVocabularyRound, VocabularyItem solution, Context context) throws SQLException
    {
        LOG.v("createPuzzleForContainer");
        // Display time comes from the knowledge attached to the item, while the round's knowledge
        // is looked up again from the DAO below.
        VocabularyKnowledge knowledge = solution.getKnowledge();

        Pack solutionPack = PackDao.findPackForItem(solution);

        Manner roundManner = null;
        Manner userSetManner = null;

        // A forced manner sets both values, so a forced MIXED still reaches the proficiency check
        // below.
        if(forcePackManner != null && forcePackManner != Manner.NOT_SET)
        {
            LOG.i("Forcing manner: " + forcePackManner);
            roundManner = forcePackManner;
            userSetManner = forcePackManner;
        }
        else
        {
            LOG.v("No forcePackManner. forcePackManner = " + forcePackManner);
            roundManner = solutionPack.getCurrentManner();
            userSetManner = solutionPack.getUserSetManner();
        }

        LOG.i("Current manner: " + roundManner);

        // Only a user-set MIXED is resolved per item. For example, proficiency 8.0 gives FLASHCARD
        // and 7.9 gives VOCABULARY, and this overrides the pack's current manner.
        if(userSetManner == Manner.MIXED)
        {
            roundManner = defineMannerBy(knowledge.getProficiency());
        }



        FlipCalculator flipCalculator = null;
        // Flashcard rounds use a calculator that never flips, so only non-flashcard rounds can
        // show the item reversed.
        if (roundManner == Manner.FLASHCARD)
        {
            flipCalculator = FlipCalculator.Factory.createNever();
            LOG.v("manner == Manner.FLASHCARD | never flip");
        }
        else
        {
            flipCalculator = FlipCalculator.Factory.createNormal();
            LOG.v("manner != Manner.FLASHCARD | normal flip");
        }

        boolean shouldItemGetFlipped = flipCalculator.determineIfItemShouldBeFlipped(solution);
        // The option count depends on the solution's knowledge and decides below between a
        // multiple-choice list and a single-option list.
        int optionCount = optionsCalculator.calculate(solution.getKnowledge());

        LOG.i("shouldItemGetFlipped = " + shouldItemGetFlipped);
        LOG.i("optionCount = " + optionCount);


        VocabularyOptionList options = createOptionsList(solution, shouldItemGetFlipped, optionCount, context);
        VocabularyKnowledge knowledgeOfSolutionItem = VocabularyKnowledgeDao.tryFindKnowledge(solution);

        puzzleVocabularyRound.setDisplayTime(knowledge.getDisplayTime());
        puzzleVocabularyRound.setOptions(options);
        puzzleVocabularyRound.setType(PuzzleType.VOCABULARY);
        puzzleVocabularyRound.setFlipped(shouldItemGetFlipped);
        // The start time is taken when the round is built, not when it is shown.
        puzzleVocabularyRound.setStartTime(System.currentTimeMillis());
        puzzleVocabularyRound.setSolution(solution);
        puzzleVocabularyRound.setKnowledge(knowledgeOfSolutionItem);
        puzzleVocabularyRound.setManner(roundManner);
        puzzleVocabularyRound.setUserSetManner(userSetManner);

        LOG.v("createPuzzleForContainer");
    }

    private Manner defineMannerBy(double proficiency)
    {
        // The bound is inclusive, so exactly 8.0 already gives FLASHCARD.
        if(proficiency >= 8.0)
        {
            LOG.v("Proficiency >= AIM, return flashcard");
            return Manner.FLASHCARD;
        }
        else
        {
            LOG.v("Proficiency < AIM, return vocab");
            return Manner.VOCABULARY;
        }

    }

    private VocabularyOptionList createOptionsList(VocabularyItem solutionItem, boolean flipped, int optionCount, Context context) throws SQLException
    {
        VocabularyOptionList options;

        // Only counts of 2 or more build a choice list; 1, 0 or a negative count fall to the
        // single-option list.
        if (optionCount > 1)
        {
            LOG.v("createOptionsList");

            try
            {
                LOG_SHARE.v("activeForShare == " + activeForShare);
                options = VocabularyOptionDao.buildMultipleOptionsList(solutionItem, flipped, optionCount);
                // The list is shuffled so the correct option does not sit in a fixed position.
                Collections.shuffle(options);
            }
            catch (NoOptionsForItemException e)
            {
                /**
                 * If for any reason no options could be found, we want to give the user
                 * a chance to continue
                 */
                ExceptionHandler.logAndSendException(e);
                // Falls back to the one-option list after reporting, so the round can still be
                // built.
                options = VocabularyOptionDao.buildSingleOptionList(solutionItem);
            }
        }
        else //  (optionCount <= 1)
        {
            LOG.v("buildSingleOptionList()");
            options = VocabularyOptionDao.buildSingleOptionList(solutionItem);
        }

        return options;
    }



    /**
     *
     * @param knowledge To find the solution for
     * @return The {@link VocabularyItem} to use as solution
     * @throws IllegalPuzzleRoundCreationException When the knowledge is {@code null}
     */
    VocabularyItem getSolution(VocabularyKnowledge knowledge) throws IllegalPuzzleRoundCreationException
    {
        // A null knowledge is a round-creation error, which generateRound turns into a no-content
        // round.
        if (knowledge == null)
        {
            throw new IllegalPuzzleRoundCreationException(PuzzleType.VOCABULARY, "Tried to generate a vocabulary round, but the queried VocabularyKnowledge was null!");
        }

        // A missing item for the stored id raises NullVocabularyItemException instead of returning
        // null.
        VocabularyItem solution = VocabularyItemDao.tryFindItemById(knowledge.getVocabularyItemId());

        if (solution == null)
        {
            throw new NullVocabularyItemException("getSolution( " + knowledge + ")");
        }

        return solution;
    }

    private VocabularyItem findNextItemToDisplayItem() throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException, SQLException
    {
        // Every knowledge query below is given this same slot amount.
        final int SLOT_AMOUNT = 3;

        // Try to find a seen, not learned item with passed display time
        VocabularyKnowledge class3Knowledge = dataAccess.find_Seen_NotLearned_PassedDisplayTime_LowestPriority(SLOT_AMOUNT);

        // First choice: a seen, not yet learned item whose display time has passed. Only when
        // there is none is the new-item rule below applied.
        if (class3Knowledge != null)
        {
            LOG.v("find_Seen_NotLearned_PassedDisplayTime_LowestPriority != null " + class3Knowledge.getShortLogString());
            return getSolution(class3Knowledge);
        }

        // No seen, not learned item with passed display time available
        LOG.d("find_Seen_NotLearned_PassedDisplayTime_LowestPriority == null ");

        // items first seen within the last 30 minutes
        long newItemLastSeen = 1800000L;
        // Counts the items first seen within the window set in the line above.
        long newItemCount = VocabularyKnowledgeDao.countItemsFirstSeenWithinMillis(newItemLastSeen);
        LOG.v("newItemsSeenInTimeFrame: " + newItemCount);

        double preventionChance = getActivationPreventionChance(newItemCount);
        // The roll succeeds only if the random draw is below the chance and a seen item is not
        // among the last rounds. Because && short-circuits, that second query runs only after a
        // successful draw. With no new items the chance is 0, so new items are never held back.
        boolean preventActivationOfNewItems = random.nextDouble() < preventionChance && dataAccess.isSeenItemNotAmongLastRounds(SLOT_AMOUNT);

        if (preventActivationOfNewItems)
        {
            LOG.i("activationPrevention == true");


            // While new items are held back, seen items are chosen: first one whose display time
            // has passed, then any seen item with the lowest display time.
            VocabularyKnowledge seennItemPassedDisplayTime = dataAccess.find_Seen_PassedDisplayTime_LowestPriority(SLOT_AMOUNT);
            if (seennItemPassedDisplayTime != null) {
                LOG.v("find_Seen_PassedDisplayTime_LowestPriority != null");
                return getSolution(seennItemPassedDisplayTime);
            }
            else
            {
                LOG.v("find_Seen_PassedDisplayTime_LowestPriority == null");

                VocabularyKnowledge anySeenItem = dataAccess.findSeenItemWithLowestDisplayTime(SLOT_AMOUNT);
                // If even this finds nothing, getSolution gets null and throws, so generateRound
                // returns a no-content round.
                return getSolution(anySeenItem);
            }
        }
        else
        {
            LOG.i("activationPrevention == false");

            // Without holding back, any item whose display time has passed may be chosen, which
            // can include new ones.
            VocabularyKnowledge storedKnowledge = dataAccess.findItemWithLowestPriorityWithPassedDisplayTime(SLOT_AMOUNT);
            if (storedKnowledge != null)
            {
                LOG.v("found a item with passed display time");
                return getSolution(storedKnowledge);
            }
            else
            {
                LOG.v("did not find a item with passed display time");
                // Sends generateRound to the bridge path.
                throw new NoSelectedItemsLeftException();
            }
        }

    }

    /**
     * Returns 0 for no new items; otherwise 1 / (1 + e^-n · C)^0.2, where C is the baseline
     * correction. For example, with n = 1 this is 1 / (1 + 0.368·C)^0.2. As n grows, e^-n shrinks
     * and the chance tends toward 1, so more recently started items make holding back new ones
     * more likely.
     */
    private double getActivationPreventionChance(long newItemCount)
    {
        if (newItemCount == 0) return 0;

        double part1 = Math.exp(-newItemCount) * ConstantsAlgorithm.ACTIVATION_PREVENTION_BASELINE_CORRECTION;
        double part2 = 1 + part1;

        double power = 0.2f;
        return 1 / Math.pow(part2, power);
    }
}

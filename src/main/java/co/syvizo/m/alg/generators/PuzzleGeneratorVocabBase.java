/*
 * Builds vocabulary rounds for a given VocabularyItem; subclasses choose the item and call
 * generateRoundForItem, or generateNoContentRound when they have nothing to offer. For each item
 * it resolves the manner, decides whether the item is flipped, asks the options calculator how
 * many answers to show, builds the option list and fills the round. The manner comes from
 * forcePackManner unless that is null or NOT_SET, in which case the pack's own manners apply. A
 * MIXED user-set manner is resolved per item from proficiency. Flashcard rounds are converted
 * before being returned.
 */
package co.syvizo.m.alg.generators;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import co.syvizo.m.alg.FlipCalculator;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyOptionDao;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.events.NoContentEvent;
import co.syvizo.m.alg.exceptions.NoOptionsForItemException;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.misc.VocabularyOptionList;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.rounds.PuzzleNoContentRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.units.PuzzleGenerator;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;
import java.util.Collections;

public abstract class PuzzleGeneratorVocabBase implements PuzzleGenerator
{
    //<editor-fold desc="Field">
    private static final LLog LOG = LLogImpl.getLogger(PuzzleGeneratorVocabBase.class, true);
    private final PuzzleMode mode;
    /**
     * Turns the item's knowledge into an option count. A count of one or less yields a
     * single-option list.
     */
    private OptAmCalculatorVocab optionsCalculator;

    /**
     * Any value other than NOT_SET overrides both the current and the user-set manner of the
     * item's pack.
     */
    @Nullable
    private final Manner forcePackManner;
    //</editor-fold>

    protected PuzzleGeneratorVocabBase(PuzzleMode mode, OptAmCalculatorVocab optionsCalculator, @Nullable Manner forcePackManner) {
        this.mode = mode;
        this.optionsCalculator = optionsCalculator;
        this.forcePackManner = forcePackManner;
    }

    /**
     * With more than one option, a multi-option list is built and shuffled. If the item has no
     * options, the exception is reported and a single-option list is used instead, so a round is
     * still produced. Counts of 1, 0 or below go straight to the single-option list.
     */
    private VocabularyOptionList createOptionsList(VocabularyItem item, boolean shouldItemGetFlipped, int optionCount) throws SQLException {
        VocabularyOptionList container;
        if(optionCount > 1) {
            LOG.v("createOptionsList");
            try {
                container = VocabularyOptionDao.buildMultipleOptionsList(item, shouldItemGetFlipped, optionCount);
                Collections.shuffle(container);
            } catch (NoOptionsForItemException e) {
                ExceptionHandler.logAndSendException(e);
                container = VocabularyOptionDao.buildSingleOptionList(item);
            }
        } else {
            LOG.v("buildSingleOptionList()");
            container = VocabularyOptionDao.buildSingleOptionList(item);
        }
        return container;
    }

    private void createPuzzleForContainer(PuzzleVocabularyRound puzzleRoundToPrepare, VocabularyItem item, Context context) throws SQLException {
        LOG.v("createPuzzleForContainer");

        VocabularyKnowledge knowledge = item.getKnowledge();
        Pack pack = PackDao.findPackForItem(item);

        Manner currentManner;
        Manner userSetManner;
        // Null and NOT_SET are handled the same way: both read the manners from the pack found for
        // the item.
        if(forcePackManner != null) {
            if(forcePackManner != Manner.NOT_SET) {
                LOG.i("Forcing manner: " + forcePackManner);
                currentManner = forcePackManner;
                userSetManner = forcePackManner;
            } else {
                LOG.v("No forcePackManner. forcePackManner = " + forcePackManner);
                currentManner = pack.getCurrentManner();
                userSetManner = pack.getUserSetManner();
            }
        } else {
            LOG.v("No forcePackManner. forcePackManner = " + forcePackManner);
            currentManner = pack.getCurrentManner();
            userSetManner = pack.getUserSetManner();
        }

        LOG.i("Current manner: " + currentManner);

        // MIXED is tested on the user-set manner, so a forced manner replaces it only when
        // forcePackManner is itself MIXED. The manner shown then depends on this item's
        // proficiency.
        if (userSetManner == Manner.MIXED) {
            currentManner = defineMannerBy(knowledge.getProficiency());
        }

        FlipCalculator flipCalculator;
        // Flashcard rounds are never flipped. Every other manner uses the normal flip rule for the
        // item.
        if (currentManner == Manner.FLASHCARD) {
            flipCalculator = FlipCalculator.Factory.createNever();
            LOG.v("manner == Manner.FLASHCARD | never flip");
        } else {
            flipCalculator = FlipCalculator.Factory.createNormal();
            LOG.v("manner != Manner.FLASHCARD | normal flip");
        }

        boolean shouldItemGetFlipped = flipCalculator.determineIfItemShouldBeFlipped(item);
        int optionCount = optionsCalculator.calculate(item.getKnowledge());
        LOG.i("shouldItemGetFlipped = " + shouldItemGetFlipped);
        LOG.i("optionCount = " + optionCount);

        VocabularyOptionList options = createOptionsList(item, shouldItemGetFlipped, optionCount);
        // The round gets knowledge looked up again from the DAO, while the display time comes from
        // the knowledge object carried by the item.
        VocabularyKnowledge tryFindKnowledge = VocabularyKnowledgeDao.tryFindKnowledge(item);

        puzzleRoundToPrepare.setDisplayTime(knowledge.getDisplayTime());
        puzzleRoundToPrepare.setOptions(options);
        puzzleRoundToPrepare.setType(PuzzleType.VOCABULARY);
        puzzleRoundToPrepare.setFlipped(shouldItemGetFlipped);
        puzzleRoundToPrepare.setStartTime(System.currentTimeMillis());
        puzzleRoundToPrepare.setSolution(item);
        puzzleRoundToPrepare.setKnowledge(tryFindKnowledge);
        puzzleRoundToPrepare.setManner(currentManner);
        puzzleRoundToPrepare.setUserSetManner(userSetManner);

        LOG.v("createPuzzleForContainer");
    }

    /**
     * The threshold is fixed at 8. Example: proficiency 8.0 or 9.5 gives FLASHCARD, and 7.9 gives
     * VOCABULARY.
     */
    private Manner defineMannerBy(double proficiency) {
        double mannerChangingProficiency = 8;
        if(proficiency >= mannerChangingProficiency) {
            LOG.v("Proficiency >= AIM, return flashcard");
            return Manner.FLASHCARD;
        } else {
            LOG.v("Proficiency < AIM, return vocab");
            return Manner.VOCABULARY;
        }
    }

    @NonNull
    protected PuzzleRound generateNoContentRound(NoContentEvent.Source source) {
        // Sends a NoContentEvent tagged with the given source and the app lifetime, then returns
        // an empty round for this generator's mode.
        Duration appDuration = ProxyPreferences.getAppLifetime();
        new NoContentEvent(this.mode, source, appDuration).send();
        return new PuzzleNoContentRound(this.mode);
    }

    @VisibleForTesting
    public PuzzleRound generateRoundForItem(final VocabularyItem item, Context context) throws SQLException {
        LOG.v("generateRoundForItem");

        PuzzleVocabularyRound round = PuzzleVocabularyRound.forModeAndItem(this.mode, item);

        // The round must be fully filled before its usage is stored. Flashcard conversion happens
        // last, after the usage exists.
        this.createPuzzleForContainer(round, item, context);
        round.createAndStoreVocabularyUsage();

        if(round.isFlashcardRound())
        {
            LOG.d("round.isFlashcardRound() == true for round = " + round);
            return round.convertToFlashcardRound();
        }
        else
        {
            return round;
        }
    }
}

/*
 * Chooses and builds the next puzzle round for a mode, either a math round or a vocabulary round.
 * create returns a round pinned through the developer switch, or else runs doCreate. The first
 * doCreate takes the vocabulary and math pack ID lists from the argument's pack list, else from
 * its section list, else from the mode's active sections. The second doCreate rolls for a math
 * round, with a chance that falls as more vocabulary sections are in play. Otherwise it builds a
 * vocabulary round through PuzzleGeneratorVocab, or a no-content round when there are no
 * vocabulary packs.
 */
package co.syvizo.alg;

import co.syvizo.a.dev.DevSwitches;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PackType;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleType;
import co.syvizo.alg.enums.PuzzleTypeFactory;
import co.syvizo.alg.options.amount.OptAmCalcMath;
import co.syvizo.alg.units.MiluGeneratorArg;

import java.util.Random;

public class PuzzleGeneratorFactory {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleGeneratorFactory.class);

    /**
     * Shared by all calls and used only for the math-or-vocab roll.
     */
    private static final Random RANDOM = new Random();

    public static PuzzleRound create(MiluGeneratorArg arg, PuzzleMode puzzleMode) {
        final PuzzleRound round;

        // A pinned round skips generation entirely, so arg plays no part in the result.
        if (DevSwitches.MILU.hasPinned()) {
            round = DevSwitches.MILU.getPinnedRound(puzzleMode);
            LOG.w("Using pinned round from MILU: " + round);
        } else {
            round = doCreate(arg, puzzleMode);
        }

        LOG.i("create() == " + round);
        return round;
    }

    private static PuzzleRound doCreate(MiluGeneratorArg arg, PuzzleMode puzzleMode) {
        LOG.i("doCreate( " + arg + " , " + puzzleMode + " )");

        PackIdList vocabPacks = null;
        PackIdList mathPacks = null;

        boolean usedSections = false;

        if (arg.sectionIdList != null) {
            LOG.d("arg.sectionIdList != null, using sections from args");

            vocabPacks = arg.sectionIdList.getVocab().toPackList().toPackIdList();
            mathPacks = arg.sectionIdList.getMath().toPackList().toPackIdList();
            usedSections = true;
        }

        // Assigned after the section lists, so when both are set the pack lists win and the
        // section lists are discarded.
        if (arg.packIdList != null) {
            LOG.d("arg.packIdList != null, using packs from args");
            if (usedSections) {
                LOG.e("No scenario where sections AND packs are valid arguments, check code");
            }

            LOG.d("StartConverting to sectionList");
            vocabPacks = arg.packIdList.getVocab();
            mathPacks = arg.packIdList.getMath();
        }

        // Only reached when the argument supplied neither list; the Legacy sections fill the math
        // list.
        if (vocabPacks == null && mathPacks == null) {
            vocabPacks = SectionDao.queryForActiveSections(puzzleMode, PackType.Vocab)
                    .toPackList().toPackIdList();

            mathPacks = SectionDao.queryForActiveSections(puzzleMode, PackType.Legacy)
                    .toPackList().toPackIdList();
        }

        // Generation needs both lists, so ending up with either one null throws instead of
        // building a round.
        if (vocabPacks != null && mathPacks != null) {
            return doCreate(arg, puzzleMode, vocabPacks, mathPacks);
        } else {
            throw new IllegalStateException("vocabPacks == null || mathPacks == null - should never be OR");
        }
    }

    private static PuzzleRound doCreate(MiluGeneratorArg arg, PuzzleMode puzzleMode, PackIdList vocabPacks, PackIdList mathPacks) {
        LOG.d("doCreate( " + arg + " , " + puzzleMode + " , vocab " + vocabPacks + " , math " + mathPacks + " )");

        // -------------------------------------------------------------------------------------------------------------
        // Try Math (probability)
        // -------------------------------------------------------------------------------------------------------------

        if (mathPacks.toSectionIdList().size() > 0) {
            LOG.v("mathPacks.size() == " + mathPacks.size());
            // One share for math against one per vocabulary section: with 3 vocab sections the
            // chance is 1 / (3 + 1) = 0.25, and with none it is 1.0, so math is always tried.
            double mathProbability = 1.0d / (vocabPacks.toSectionIdList().size() + 1);
            // If the roll fails, or no puzzle type matches the math packs, control falls through
            // to the vocabulary path below.
            if (RANDOM.nextDouble() < mathProbability) {
                PuzzleType type = PuzzleTypeFactory.tryGetFor(mathPacks);

                if (type != null) {
                    return PuzzleGeneratorMath.Base.generateRound(puzzleMode, type, arg.math);
                } else {
                    // Reported rather than thrown, so a vocabulary or no-content round is still
                    // returned.
                    ExceptionHandler.logAndSendException(new IllegalStateException("mathPacks without type? " + mathPacks));
                }
            }
        }

        // -------------------------------------------------------------------------------------------------------------
        // Try Vocab
        // -------------------------------------------------------------------------------------------------------------

        final PuzzleRound round;

        if (vocabPacks.size() > 0) {
            LOG.v("vocabPacks.size() == " + vocabPacks.size());
            PackList packList = vocabPacks.toPackList();

            VocabularyKnowledgeDbReader dbReaderToUse = null;
            VocabularyItem itemToUse = arg.item;
            // When the argument names an item that has stored knowledge, the reader is built for
            // that knowledge instead of the whole pack list.
            if (itemToUse != null) {
                VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledge(itemToUse);
                if (knowledge != null) {
                    dbReaderToUse = VocabularyKnowledgeDbReader.Factory.forKnowledge(knowledge);
                    LOG.i("VocabularyKnowledgeDbReaderSingleWord - knowledge used was: " + knowledge);
                } else {
                    ExceptionHandler.logAndSendException(new IllegalStateException("Item without knowledge in DB"));
                }
            }

            // Covers both no item given and an item whose knowledge was not found.
            if (dbReaderToUse == null) {
                LOG.v("No goals - getting for packList: " + packList);
                dbReaderToUse = VocabularyKnowledgeDbReader.Factory.getFor(packList.toPackIdList());
            }

            PuzzleGeneratorVocab generator = PuzzleGeneratorVocab.forMode(puzzleMode, dbReaderToUse, arg.vocab);
            round = generator.generateRound();
        } else {
            // No vocabulary packs and no math round chosen leaves nothing to ask, so a no-content
            // round is returned.
            round = PuzzleNoContentRound.create(puzzleMode);
        }

        return round;
    }

    /**
     * A fixed addition generator with the normal option-amount calculator.
     */
    public static PuzzleMathRound createMathRoundForTests(PuzzleMode mode) {
        return new PuzzleGeneratorMath.Addition(mode, OptAmCalcMath.Factory.normal()).createRound(1, 0);
    }
}

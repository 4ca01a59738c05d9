/*
 * Turns puzzle arguments and a mode into a PuzzleGenerator, trying sources in a fixed priority
 * order. convertToGenerator checks for a premium prompt first, then the bubbles lock-screen case,
 * then a scope iterator, then a single word. Otherwise it resolves packs through getPacks and
 * passes them to createPuzzleGenerator. That method may pick math by a random draw, otherwise
 * builds a vocabulary generator over a goal-based or plain knowledge reader, and falls back to a
 * no-content generator. A shared static Random drives the math draw, and SQLException from the
 * lookups is rethrown unchecked.
 */
package co.syvizo.m.alg.generators;

import android.content.Context;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.enums.PuzzleTypeFactory;
import co.syvizo.m.alg.events.GoalCalculateEvent;
import co.syvizo.m.alg.events.NoContentEvent;
import co.syvizo.m.alg.generators.helper.PacksToUseHelper;
import co.syvizo.m.alg.generators.helper.PacksToUseSectionHelper;
import co.syvizo.m.alg.generators.helper.PacksToUseSemperClassHelper;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReader;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReaderFactory;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.rounds.PuzzleGetPremiumRound;
import co.syvizo.m.alg.rounds.PuzzleInBubblesRound;
import co.syvizo.m.alg.rounds.PuzzleNoContentRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.units.PuzzleGenerator;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.events.BubblesLockscreenEvent;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.payment.freetrial.notifications.get_premium.GetPremiumNotification;
import co.syvizo.m.practice.scope.ScopeItemIterator;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;
import java.util.Random;

public class PuzzleGeneratorUtils
{
    //<editor-fold desc="Field">
    private static final LLog LOG = LLogImpl.getLogger(PuzzleGeneratorUtils.class, true);
    /**
     * Shared by all calls and used only for the math-versus-vocabulary draw in
     * createPuzzleGenerator.
     */
    private static final Random RANDOM = new Random();
    //</editor-fold>

    public static PuzzleGenerator convertToGenerator(final PuzzleArguments arg, final PuzzleMode puzzleMode, ScopeItemIterator scopeItemIterator) {
        LOG.v("create() for mode + " + puzzleMode.name());

        // The premium prompt outranks every other branch, including the bubbles case and any
        // scope, single word or pack lists in the arguments.
        if (PuzzleGetPremiumRound.shouldBeShown(puzzleMode)) {
            return new PuzzleGenerator() {
                @Override
                public PuzzleRound generateRound(Context context) {
                    // TODO: Can we refactor this to Premium Package?
                    GetPremiumNotification.updateReminder();
                    // This runs each time a round is generated, not when the generator is created,
                    // so every premium round updates the reminder and cancels the pending premium
                    // notification with the context passed in.
                    GetPremiumNotification.cancel(context);
                    return new PuzzleGetPremiumRound(puzzleMode);
                }
            };
        } else if (BubblesPreferences.isBubblesRunning() && puzzleMode == PuzzleMode.LOCK_SCREEN) {
                // Reached only when bubbles are running and the mode is LOCK_SCREEN. Each round
                // sends a BubblesLockscreenEvent, and no packs or vocabulary are consulted.
                return new PuzzleGenerator() {
                    @Override
                    public PuzzleRound generateRound(Context context) {

                        // TODO: Can we refactor this to Bubble Package?

                        new BubblesLockscreenEvent().send();
                        PuzzleInBubblesRound puzzleInBubblesRound = new PuzzleInBubblesRound(puzzleMode);

                        return puzzleInBubblesRound;
                    }
                };
        } else {
            // The lookups below can throw SQLException, which is wrapped in a RuntimeException so
            // that callers of convertToGenerator only see an unchecked failure.
            try {
                OptAmCalculatorVocab vocabularyOptionCalculator = arg.vocabularyOptionCalculator;
                Manner forcePackManner = arg.forcePackManner;

                // A non-null scope iterator takes precedence over arg.item and over any section,
                // class or pack id lists in the arguments.
                if (scopeItemIterator != null) {
                    LOG.i("Found scope, create " + PuzzleGeneratorVocabViaScopeIterator.class.getSimpleName());
                    return PuzzleGeneratorVocabViaScopeIterator.createFor(puzzleMode, vocabularyOptionCalculator, forcePackManner, scopeItemIterator);
                } else {
                    VocabularyItem forSingleWord = arg.item;
                    if (forSingleWord != null) {
                        // A single word must already have stored knowledge. Without it, generation
                        // fails with IllegalStateException rather than falling back to packs.
                        VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledge(forSingleWord);
                        VocabularyKnowledgeDbReader reader;
                        if (knowledge != null) {
                            LOG.d("VocabularyKnowledgeDbReaderSingleWord - knowledge used was: " + knowledge);
                            reader = VocabularyKnowledgeDbReaderFactory.forKnowledge(knowledge);
                        } else {
                            throw new IllegalStateException("Item without knowledge in DB");
                        }

                        // The reader is built from that one knowledge entry, so the generator only
                        // serves this word.
                        return PuzzleGeneratorForVocab.forMode(puzzleMode, reader, vocabularyOptionCalculator, forcePackManner);

                    } else {
                        // Pack lookup and generator creation are traced separately so their
                        // timings can be told apart. Each trace is started or restarted before its
                        // step and finished after it.
                        SimpleTrace.PUZZLE_FIND_PACKS.startOrRestart();
                        PacksToUse packs = getPacks(arg, puzzleMode);
                        SimpleTrace.PUZZLE_FIND_PACKS.finishMultiple();

                        SimpleTrace.PUZZLE_GENERATE.startOrRestart();
                        PuzzleGenerator puzzleGenerator = createPuzzleGenerator(arg, puzzleMode, packs);
                        SimpleTrace.PUZZLE_GENERATE.finishMultiple();
                        return  puzzleGenerator;
                    }
                }

            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Picks math, vocabulary or a no-content fallback from the resolved packs. Math is tried first
     * by a random draw. Vocabulary is used when math was not drawn or no puzzle type matched the
     * math packs.
     */
    private static PuzzleGenerator createPuzzleGenerator(PuzzleArguments arg, final PuzzleMode puzzleMode, PacksToUse packs) {
        LOG.d("createPuzzleGenerator( "+ arg+ " , " + puzzleMode + " , " + "vocab " + packs.vocabPacks + " , " + "math " + packs.mathPacks + " )");
        // Math is picked with probability 1 / (sections + classes + 1)
        if(packs.mathPacks.size() > 0) {
            LOG.v("mathPacks.size() == " + packs.mathPacks.size());
            long packsCount = Pack_SectionDao.countSectionsFor(packs.vocabPacks) + Pack_ClassDao.countClassesFor(packs.vocabPacks);
            // Example: if the vocabulary packs span 2 sections and 1 class, packsCount is 3 and
            // math is drawn with probability 0.25. If packsCount is 0, the probability is 1.0, and
            // nextDouble, which is always below 1, always selects math.
            double probabilityToUseMath = 1.0 / (packsCount + 1.0);
            double nextDouble = RANDOM.nextDouble();
            if(nextDouble < probabilityToUseMath) {
                PuzzleType puzzleType = PuzzleTypeFactory.tryGetFor(packs.mathPacks);
                // When no type matches, the problem is reported and control falls through to the
                // vocabulary branch instead of failing.
                if(puzzleType != null) {
                    return PuzzleGeneratorMath.Base.generateRound(puzzleMode, puzzleType, arg.math);
                } else {
                    ExceptionHandler.logAndSendException(new IllegalStateException("mathPacks without type? " + packs.mathPacks));
                }
            }
        }
        
        if(packs.vocabPacks.size() > 0) {
            LOG.v("vocabPacks.size() == " + packs.vocabPacks.size());

            VocabularyKnowledgeDbReader vocabularyKnowledgeDbReader = null;
            // The goal-based reader is attempted only while an unfinished goal exists. Building it
            // is timed, and anything over 2000 ms is logged and sent as a GoalCalculateEvent
            // carrying the duration.
            if(GoalDao.tryGetNextNotFinishedGoal() != null) {
                LOG.v("No lockscreenArgs - checking goals");
                long startTime = System.currentTimeMillis();
                vocabularyKnowledgeDbReader = VocabularyKnowledgeDbReaderFactory.getForGoals(packs.vocabPacks, puzzleMode);
                long duration = (System.currentTimeMillis() - startTime);
                if(duration > 2000) {
                    LOG.e("Overly long duration: " + duration);
                    new GoalCalculateEvent(duration).send();
                }
            } else {
                LOG.v("tryGetNextNotFinishedGoal() == null, will not use goal db reader");
            }

            // Covers both the no-goal path and a null result from getForGoals. Either way, a plain
            // reader over the vocabulary packs is used.
            if(vocabularyKnowledgeDbReader == null) {
                LOG.v("No goals - getting for packList: " + packs.vocabPacks);
                vocabularyKnowledgeDbReader = VocabularyKnowledgeDbReaderFactory.getFor(packs.vocabPacks);
            }

            LOG.d("Create: " + PuzzleGeneratorForVocab.class.getSimpleName());
            PuzzleGeneratorForVocab puzzleGeneratorForVocab =
                    PuzzleGeneratorForVocab.forMode(
                            puzzleMode,
                            vocabularyKnowledgeDbReader,
                            arg.vocabularyOptionCalculator,
                            arg.forcePackManner);

            return puzzleGeneratorForVocab;
        }

        // Reached when no math generator was returned and there are no vocabulary packs. Each
        // generated round sends a NoContentEvent tagged Fallback, with the app lifetime, and
        // returns an empty round for the mode.
        return new PuzzleGenerator() {
            @Override
            public PuzzleRound generateRound(Context context) {

                // TODO: Can we refactor this to Stats Package?

                Duration appDuration = ProxyPreferences.getAppLifetime();
                new NoContentEvent(puzzleMode, NoContentEvent.Source.Fallback, appDuration).send();
                return new PuzzleNoContentRound(puzzleMode);
            }
        };
    }

    /**
     * Argument lists are checked in order: sections, then classes, then pack ids. Only the first
     * non-null one is used, even if it is empty. With none set, the active packs for the mode are
     * used.
     */
    private static PacksToUse getPacks(PuzzleArguments arg, PuzzleMode puzzleMode) throws SQLException {
        LOG.d("getPacks(arg,  " + puzzleMode + " ) | arg = " + arg);
        PacksToUse result;
        if(arg.sectionIdList != null) {
            LOG.d("arg.sectionIdList != null, using sections from args");
            result = PacksToUseSectionHelper.getActivePacksForSectionIdArgument(arg.sectionIdList, puzzleMode);
        } else if (arg.semperClassIdList != null) {
            LOG.d("arg.sectionIdList != null, using sections from args");
            result = PacksToUseSemperClassHelper.getActivePacksForClassIdArgument(arg.semperClassIdList, puzzleMode);
        } else if (arg.packIdList != null) {
            LOG.d("arg.packIdList != null, using packs from args");
            result = PacksToUseHelper.getPacksForPackIdArgument(arg.packIdList);
        } else {
            result = PacksToUseHelper.getActivePacksForMode(puzzleMode);
        }

        return result;
    }
}

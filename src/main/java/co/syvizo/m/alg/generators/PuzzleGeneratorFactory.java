/*
 * Chooses and builds the PuzzleGenerator that produces rounds for a given puzzle mode. create
 * tries three paths in order: a bubbles round when bubbles run on the lock screen, then a
 * single-word vocabulary generator when the argument names an item, and otherwise a generator
 * drawn from the packs in play. getPacks resolves those packs from a section id list, a pack id
 * list, or the packs active for the mode, and splits them into math and vocabulary lists.
 * createPuzzleGenerator then makes a weighted random draw for math. It falls back to vocabulary
 * through a goal-based or pack-based reader, and ends with a no-content generator when no
 * vocabulary packs exist.
 */
package co.syvizo.m.alg.generators;

import android.content.Context;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.enums.PuzzleTypeFactory;
import co.syvizo.m.alg.events.GoalCalculateEvent;
import co.syvizo.m.alg.events.NoContentEvent;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReader;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDbReaderFactory;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.rounds.PuzzleInBubblesRound;
import co.syvizo.m.alg.rounds.PuzzleNoContentRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.units.MiluGeneratorArg;
import co.syvizo.m.alg.units.PuzzleGenerator;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.boarding.bubbles.events.BubblesLockscreenEvent;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.PackSelection;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.LearningGoalDao;
import co.syvizo.m.preferences.ProxyPreferences;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.Random;

public class PuzzleGeneratorFactory {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleGeneratorFactory.class, true);

    /**
     * Shared source for the math-or-vocabulary draw in createPuzzleGenerator.
     */
    private static final Random RANDOM = new java.util.Random();

    public static PuzzleGenerator create(MiluGeneratorArg arg, final PuzzleMode puzzleMode) {
        LOG.v("create() for mode + " + puzzleMode.name());

        final PuzzleGenerator puzzleGenerator;

        // Both checks must hold; in any other mode the bubbles state is ignored.
        if (BubblesPreferences.isBubblesRunning() && puzzleMode == PuzzleMode.LOCK_SCREEN) {
            puzzleGenerator = new PuzzleGenerator() {
                @Override
                public PuzzleRound generateRound(Context context) {
                    // Each call sends the event and returns a new bubbles round; no database work
                    // happens on this path.
                    new BubblesLockscreenEvent().send();
                    return new PuzzleInBubblesRound(puzzleMode);
                }
            };
        } else {
            try {
                final VocabularyItem itemToUse = arg.item;
                if (itemToUse != null) {
                    final VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledge(itemToUse);
                    if (knowledge == null) {
                        // A named item must already have a knowledge row; otherwise creation fails
                        // with this unchecked exception rather than falling back to packs.
                        throw new IllegalStateException("Item without knowledge in DB");
                    }

                    LOG.d("VocabularyKnowledgeDbReaderSingleWord - knowledge used was: " + knowledge);

                    final VocabularyKnowledgeDbReader dbReader = VocabularyKnowledgeDbReaderFactory.forKnowledge(knowledge);
                    puzzleGenerator = PuzzleGeneratorVocab.forMode(puzzleMode, dbReader, arg.vocabularyOptionCalculator, arg.forcePackManner);
                } else {
                    // Pack lookup and generator creation are traced as separate phases.
                    SimpleTrace.PUZZLE_FIND_PACKS.startOrRestart();
                    PacksToUse packsToUse = getPacks(arg, puzzleMode);
                    SimpleTrace.PUZZLE_FIND_PACKS.finishMultiple();

                    SimpleTrace.PUZZLE_GENERATE.startOrRestart();
                    puzzleGenerator = createPuzzleGenerator(arg, puzzleMode, packsToUse);
                    SimpleTrace.PUZZLE_GENERATE.finishMultiple();
                }

            } catch (SQLException e) {
                // Database failures surface as unchecked exceptions, so callers need no
                // SQLException handling.
                throw new RuntimeException(e);
            }

        }

        return puzzleGenerator;
    }

    public static PacksToUse getPacks(MiluGeneratorArg arg, PuzzleMode puzzleMode) throws SQLException {
        LOG.d("getPacks(arg,  " + puzzleMode + " ) | arg = " + arg);

        final PacksToUse packsToUse;
        // Section ids take precedence over pack ids, and the mode's active packs are used only
        // when both lists are null.
        if (arg.sectionIdList != null) {
            LOG.d("arg.sectionIdList != null, using sections from args");
            packsToUse = getActivePacksForSectionIdArgument(arg.sectionIdList, puzzleMode);
        } else if (arg.packIdList != null) {
            LOG.d("arg.packIdList != null, using packs from args");
            packsToUse = getPacksForPackIdArgument(arg.packIdList);
        } else {
            packsToUse = getActivePacksForMode(puzzleMode);
        }
        return packsToUse;
    }

    /**
     * Section
     */


    private static PacksToUse getActivePacksForSectionIdArgument(SectionIdList sectionIdList, PuzzleMode puzzleMode) throws SQLException {

        PacksToUse result = new PacksToUse();
        List<Integer> vocabSectionIds = sectionIdList.getVocab();
        // Vocabulary and math are split by which section list the ids came from; the query itself
        // does not filter by pack type.
        result.vocabPacks = getActivePacksForSectionIds(vocabSectionIds, puzzleMode);
        List<Integer> mathSectionIds = sectionIdList.getMath();
        result.mathPacks = getActivePacksForSectionIds(mathSectionIds, puzzleMode);
        return result;
    }

    private static List<Pack> getActivePacksForSectionIds(List<Integer> sectionIds, PuzzleMode mode) throws SQLException {
        QueryBuilder<PackSelection, Integer> packSelectionQuery = DaoManager.getPackSelectionDao().queryBuilder();
        // Selection filter: active on this mode, activated and not deleted; joined with the pack
        // query below, so only packs with such a selection remain.
        packSelectionQuery.where().eq("activeOn", mode.getEnumId())
                .and().eq("isActivated", true)
                .and().eq("isDeleted", false);

        QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
        // Keeps packs from the given sections that are not themselves marked deleted.
        packQuery.where().in("parentSection", sectionIds).and().eq("isDeleted", false);
        packQuery.join(packSelectionQuery);

        return packQuery.query();
    }

    /**
     * Pack
     */


    private static PacksToUse getPacksForPackIdArgument(PackIdList packIdList) throws SQLException {
        PacksToUse result = new PacksToUse();
        result.vocabPacks = getPacksForPackIdList(packIdList.getVocab());
        result.mathPacks = getPacksForPackIdList(packIdList.getMath());
        return result;
    }

    private static List<Pack> getPacksForPackIdList(List<Integer> packIds) throws SQLException {
        // Loads packs by id with no activation, mode or deletion filter, so explicitly requested
        // packs are used as given.
        return DaoManager.getPackDao().queryBuilder().where().in("_id", packIds).query();
    }


    /**
     * Active
     */

    private static PacksToUse getActivePacksForMode(final PuzzleMode mode) throws SQLException {
        PacksToUse result = new PacksToUse();
        // Here the split comes from the pack's own type field rather than from caller-provided
        // lists.
        result.vocabPacks = getActivePacksForModeAndType(mode, PackType.Vocab);
        result.mathPacks = getActivePacksForModeAndType(mode, PackType.Math);
        return result;
    }

    private static List<Pack> getActivePacksForModeAndType(final PuzzleMode mode, PackType packType) throws SQLException {
        QueryBuilder<PackSelection, Integer> packSelectionQuery = DaoManager.getPackSelectionDao().queryBuilder();
        packSelectionQuery.where().eq("activeOn", mode.getEnumId())
                .and().eq("isActivated", true)
                .and().eq("isDeleted", false);

        QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
        // Same selection join as for sections, but packs are matched by type instead of by parent
        // section.
        packQuery.where().eq("packType", packType.getEnumId()).and().eq("isDeleted", false);
        packQuery.join(packSelectionQuery);

        return packQuery.query();
    }

    /**
     * ===========================================================
     * Decide for DbReader
     * ===========================================================
     */

    private static PuzzleGenerator createPuzzleGenerator(final MiluGeneratorArg arg, final PuzzleMode puzzleMode, PacksToUse packsToUse) {
        LOG.d("createPuzzleGenerator( " + arg + " , " + puzzleMode + " , vocab " + packsToUse.vocabPacks + " , math " + packsToUse.mathPacks + " )");
        final PuzzleGenerator puzzleGenerator;

        // Both lists must be non-null; each PacksToUse builder above sets both.
        if (packsToUse.mathPacks.size() > 0) {
            LOG.v("mathPacks.size() == " + packsToUse.mathPacks.size());
            // Math gets one share against each vocabulary section. Vocab packs in 3 sections give
            // 1/(1+3) = 0.25; if the section query returns none, the value is 1.0 and math is
            // drawn every time.
            double mathProbability = 1.0 / (double) (1 + SectionDao.queryForSections(packsToUse.vocabPacks).size());
            if (RANDOM.nextDouble() < mathProbability) {
                // When no puzzle type fits the math packs, the problem is reported and control
                // falls through to vocabulary instead of returning.
                PuzzleType type = PuzzleTypeFactory.tryGetFor(packsToUse.mathPacks);
                if (type != null) {
                    // The math path returns at once and skips the vocabulary checks below.
                    return PuzzleGeneratorMath.Base.generateRound(puzzleMode, type, arg.math);
                } else {
                    ExceptionHandler.logAndSendException(new IllegalStateException("mathPacks without type? " + packsToUse.mathPacks));
                }
            }
        }

        // Reached when math was not drawn, had no type, or there are no math packs; without
        // vocabulary packs this ends in the no-content generator even if math packs exist.
        if (packsToUse.vocabPacks.size() > 0) {
            LOG.v("vocabPacks.size() == " + packsToUse.vocabPacks.size());
            VocabularyKnowledgeDbReader dbReaderToUse = null;
            final LearningGoal nextGoal = LearningGoalDao.tryGetNextNotFinishedGoal();
            // A goal-based reader is tried only while an unfinished learning goal exists.
            if (nextGoal != null) {
                LOG.v("No lockscreenArgs - checking goals");

                long startedAt = System.currentTimeMillis();
                dbReaderToUse = VocabularyKnowledgeDbReaderFactory.getForGoals(packsToUse.vocabPacks, puzzleMode);
                // Goal reader creation over 2 s is logged and reported; each elapsed value is read
                // afresh, so the logged and sent numbers can differ slightly.
                if (System.currentTimeMillis() - startedAt > 2000L) {
                    LOG.e("Overly long duration: " + (System.currentTimeMillis() - startedAt));
                    new GoalCalculateEvent(System.currentTimeMillis() - startedAt).send();
                }
            } else {
                LOG.v("tryGetNextNotFinishedGoal() == null, will not use goal db reader");
            }


            final VocabularyKnowledgeDbReader vocabularyKnowledgeDbReader;
            // A null goal reader, whether from no goals or from getForGoals, falls back to the
            // plain pack-list reader.
            if (dbReaderToUse != null) {
                vocabularyKnowledgeDbReader = dbReaderToUse;
            } else {
                LOG.v("No goals - getting for packList: " + packsToUse.vocabPacks);
                vocabularyKnowledgeDbReader = VocabularyKnowledgeDbReaderFactory.getFor(packsToUse.vocabPacks);
            }

            puzzleGenerator = PuzzleGeneratorVocab.forMode(puzzleMode, vocabularyKnowledgeDbReader, arg.vocabularyOptionCalculator, arg.forcePackManner);
        } else {
            puzzleGenerator = new PuzzleGenerator() {
                @Override
                public PuzzleRound generateRound(final Context context) {
                    // The no-content event records the mode, the fallback source and the app
                    // lifetime.
                    Duration lifetime = ProxyPreferences.getAppLifetime();
                    new NoContentEvent(puzzleMode, NoContentEvent.Source.Fallback, lifetime).send();
                    return new PuzzleNoContentRound(puzzleMode);
                }
            };
        }
        return puzzleGenerator;
    }

    /**
     * Pack Helper
     */

    private static class PacksToUse {
        /**
         * Plain holder filled by the three builders above, each of which assigns both lists.
         */
        private List<Pack> mathPacks;
        private List<Pack> vocabPacks;
    }

}

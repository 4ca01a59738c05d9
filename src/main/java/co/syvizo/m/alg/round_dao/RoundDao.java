/*
 * Computes statistics across both round tables, math and vocabulary, by running the same filter on
 * a QueryBuilder from each table's DAO and adding the two results. From these counts it derives a
 * correctness percentage, a skip rate and play-history checks. It also finds the newest session
 * and practice ids and the practice rounds of the newest session, and computes a median solve time
 * and an estimate of solves needed per learned item. The helpers that take a QueryBuilder add
 * their WHERE clause to the builder passed in, so the no-argument aggregates create a new builder
 * per table for each helper call. Most failures are logged via ExceptionHandler and mapped to 0 or
 * -1; tryGetLastRound is the only method that declares SQLException.
 */
package co.syvizo.m.alg.round_dao;

import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.knowledge.events.SolveTimeDurationEvent;
import co.syvizo.m.alg.knowledge.events.SolveTimeEvent;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.rounds.PuzzleRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.rounds.SolveTimeList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.preferences.ProxyPreferences;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RoundDao {

    private static final LLog LOG = LLogImpl.getLogger(RoundDao.class, true);

    /**
     * Obtained for RoundDao with the same arguments as LOG, and used only to log the solve-time
     * result.
     */
    private static final LLog LOG_SOLVE_TIMES = LLogImpl.getLogger(RoundDao.class, true);

    private RoundDao() {}

    /**
     * Estimates how many solves are needed to learn one item, based on the progress of the installed vocabulary packs
     * @return the number of solves per learned item, or 0 on error or without progress
     */
    public static float calculateNumberOfSolvesNeededToLearnItem() {
        try {
            SimpleTrace.LEARNING_SPEED_CALCULATION.startOrRestart();
            // Solves spent on items already learned, summed by VocabularyKnowledgeDao.
            long sumOfSolvesNeeded = VocabularyKnowledgeDao.calculateSumOfSolvesNeededForLearningForAllLearnedItems();

            // Counts rounds whose item id is not among the ids from findLearnedItemIds. The sum of
            // both counts, averageSolvesNeeded, is the numerator of the estimate.
            long countAllSolvesFromLearnedItems = PuzzleVocabularyRoundDao.countAllExceptItemIds(
                    VocabularyPackItemDao.findLearnedItemIds());


            long averageSolvesNeeded = sumOfSolvesNeeded + countAllSolvesFromLearnedItems;
            List<Pack> installedPacks = PackDao.getInstalledVocabPacks();
            float sumPercentageOfAllInstalledPacks = 0;

            // Weights each installed pack's progress by its number of terms, dividing progress by
            // 100, which treats it as a percentage. Example: packs of 200 terms at 50 and 100
            // terms at 20 give 100 + 20 = 120.
            for (Pack installedPack : installedPacks) {
                // but don't consider not installed packs
                float percentageOfInstalledPack = installedPack.getProgressAsFloat();
                sumPercentageOfAllInstalledPacks = (float) (
                        sumPercentageOfAllInstalledPacks +
                                (installedPack.getNumberOfTerms() * percentageOfInstalledPack / 100.0));
            }

            float calculated = 0f;
            // Guards the division, so with no installed packs or no progress the result stays 0.
            // Example: a numerator of 600 over 120 gives 5.0.
            if (sumPercentageOfAllInstalledPacks > 0) {
                calculated = (float) averageSolvesNeeded / sumPercentageOfAllInstalledPacks;
            }

            // The trace is finished only on success, because an SQLException jumps past this line.
            SimpleTrace.LEARNING_SPEED_CALCULATION.finishMultiple();
            return calculated;

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * Returns the median of all solve times: vocabulary times from VocabularyKnowledgeDao plus
     * math durations, sorted in place. An empty list returns 0 before any event is sent. A
     * non-empty run always sends a SolveTimeEvent with the median and the app lifetime. It also
     * sends a SolveTimeDurationEvent when the calculation itself took more than 2000 ms.
     */
    public static float calculateSecondsToSolveRound() {
        long start = System.currentTimeMillis();
        SolveTimeList solveTimeList = VocabularyKnowledgeDao.getSolveTimeList();
        List<Long> math = PuzzleMathRoundDao.getAllUnlockNotSkippedTimes();
        solveTimeList.addAll(math);

        if (solveTimeList.isEmpty()) {
            return 0;
        } else {
            Collections.sort(solveTimeList);
            long median;
            // An even size averages the two middle values with integer division. Sorted times 3,
            // 5, 8, 10 use indices 2 and 1, so (8 + 5) / 2 = 6. An odd size takes the middle
            // value, so 3, 5, 8 gives 5.
            if (solveTimeList.size() % 2 == 0) {
                long left = solveTimeList.get(solveTimeList.size() / 2);
                long right = solveTimeList.get(solveTimeList.size() / 2 - 1);
                median = (left + right) / 2;
            } else {
                median = solveTimeList.get(solveTimeList.size() / 2);
            }

            long time = System.currentTimeMillis() - start;
            Duration life = ProxyPreferences.getAppLifetime();

            new SolveTimeEvent(median, life).send();

            if(time > 2000) {
                new SolveTimeDurationEvent(time).send();
            }

            float result = TimeValueUtils.inExactSeconds(median);
            LOG_SOLVE_TIMES.i("calculateSecondsToSolveRound() == " + result);
            return result;
        }

    }

    /**
     * Counts with no mode filter and createdAt_device above 0, keeping the solutionType filters of
     * the private overload.
     */
    public static long count(QueryBuilder<? extends PuzzleRound, Integer> queryBuilder) {
        return count(queryBuilder, PuzzleMode.NONE, 0L);
    }

    /**
     * Builds the clause mode = puzzleMode (left out for null or NONE) AND solutionType IS NOT NULL
     * AND solutionType <> SKIPPED_HOME AND createdAt_device > timeToBiggerThanInMillis, chaining
     * each part with and(). Returns -1 if the query fails.
     */
    private static long count(QueryBuilder<? extends PuzzleRound, Integer> queryBuilder, PuzzleMode puzzleMode, long timeToBiggerThanInMillis) {

        long count = -1;

        try {

            Where<? extends PuzzleRound, Integer> where = queryBuilder.where();

            if (puzzleMode != null && ! puzzleMode.equals(PuzzleMode.NONE)) {
                where.eq("mode", puzzleMode).and();
            }

            where.isNotNull("solutionType").and();
            where.ne("solutionType", PuzzleSolutionType.SKIPPED_HOME).and();

            where.gt("createdAt_device", timeToBiggerThanInMillis);

            count = queryBuilder.countOf();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return count;
    }

    /**
     * NONE turns off the mode filter, so this counts rounds of every mode in both tables.
     */
    public static long countAll() {
        return getCountForMode(PuzzleMode.NONE);
    }

    /**
     * The number of {@link PuzzleRound} solved correctly
     * @return count, a failed query counts 0
     */
    public static long countCorrectSolved() {
        // Each table gets its own new builder because the helper adds its WHERE clause to the
        // builder passed in.
        SemperDao<PuzzleMathRound> mathDao = DaoManager.getPuzzleMathRoundDao();
        SemperDao<PuzzleVocabularyRound> vocabularyDao = DaoManager.getPuzzleVocabularyRoundDao();

        QueryBuilder<PuzzleMathRound, Integer> mathQuery = mathDao.queryBuilder();
        QueryBuilder<PuzzleVocabularyRound, Integer> vocabularyQuery = vocabularyDao.queryBuilder();

        long mathCount = countCorrectSolved(mathQuery);
        long vocabCount = countCorrectSolved(vocabularyQuery);

        return mathCount + vocabCount;
    }

    /**
     * Counts rounds solved with zero wrong selections, or returns 0 if the query fails.
     */
    public static long countCorrectSolved(QueryBuilder<? extends PuzzleRound, Integer> queryBuilder) {
        try {
            queryBuilder.where().eq("solutionType", PuzzleSolutionType.SOLVED).and()
                    .eq("wrongSelections", 0);

            return queryBuilder.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    public static long countIncorrectSolved() {
        SemperDao<PuzzleMathRound> mathDao = DaoManager.getPuzzleMathRoundDao();
        SemperDao<PuzzleVocabularyRound> vocabularyDao = DaoManager.getPuzzleVocabularyRoundDao();

        QueryBuilder<PuzzleMathRound, Integer> mathQuery = mathDao.queryBuilder();
        QueryBuilder<PuzzleVocabularyRound, Integer> vocabularyQuery = vocabularyDao.queryBuilder();

        long mathCount = countIncorrectSolved(mathQuery);
        long vocabCount = countIncorrectSolved(vocabularyQuery);

        return mathCount + vocabCount;
    }

    /**
     * Counts rounds solved with at least one wrong selection, or returns 0 if the query fails.
     */
    public static long countIncorrectSolved(QueryBuilder<? extends PuzzleRound, Integer> queryBuilder) {
        try {
            queryBuilder.where().eq("solutionType", PuzzleSolutionType.SOLVED).and()
                    .gt("wrongSelections", 0);

            return queryBuilder.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    public static long countSkips() {
        SemperDao<PuzzleMathRound> mathDao = DaoManager.getPuzzleMathRoundDao();
        SemperDao<PuzzleVocabularyRound> vocabularyDao = DaoManager.getPuzzleVocabularyRoundDao();

        QueryBuilder<PuzzleMathRound, Integer> mathQuery = mathDao.queryBuilder();
        QueryBuilder<PuzzleVocabularyRound, Integer> vocabularyQuery = vocabularyDao.queryBuilder();

        long mathCount = countSkips(mathQuery);
        long vocabCount = countSkips(vocabularyQuery);

        return mathCount + vocabCount;
    }

    /**
     * Counts both SKIPPED and SKIPPED_HOME rounds, unlike count(), which leaves out SKIPPED_HOME.
     */
    private static long countSkips(QueryBuilder<? extends PuzzleRound, Integer> queryBuilder) {
        try {
            queryBuilder.where().in("solutionType",
                    PuzzleSolutionType.SKIPPED,
                    PuzzleSolutionType.SKIPPED_HOME
            );

            return queryBuilder.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * @return The number of all solved rounds, correct and incorrect.
     */
    public static long countSolved() {
        // Runs the correct and incorrect counts separately, four queries in all, each failure
        // counting as 0.
        return countCorrectSolved() + countIncorrectSolved();
    }

    public static long countSolvedFor(QueryBuilder<? extends PuzzleRound, Integer> queryBuilder) {
        return countCorrectSolved(queryBuilder) + countIncorrectSolved(queryBuilder);
    }

    /**
     * Sums the filtered count() of both tables for the mode, where NONE counts all modes. A failed
     * table query adds -1 to the sum.
     */
    public static long getCountForMode(PuzzleMode puzzleMode) {

        long returnedMathCount = 0;
        long returnedVocabCount = 0;

        SemperDao<PuzzleMathRound> mathDao = DaoManager.getPuzzleMathRoundDao();
        SemperDao<PuzzleVocabularyRound> vocabularyDao = DaoManager.getPuzzleVocabularyRoundDao();

        QueryBuilder<PuzzleMathRound, Integer>  mathQuery = mathDao.queryBuilder();
        returnedMathCount = count(mathQuery, puzzleMode, 0L);

        QueryBuilder<PuzzleVocabularyRound, Integer>  vocabularyQuery = vocabularyDao.queryBuilder();
        returnedVocabCount = count(vocabularyQuery, puzzleMode, 0L);

        return (returnedMathCount + returnedVocabCount);
    }

    /**
     * @return the id or 0 as fallback
     */
    public static int getCurrentSessionId() {

        LOG.d("RoundDao.getCurrentSessionId()");
        SemperDao<PuzzleMathRound> mathDao = DaoManager.getPuzzleMathRoundDao();
        QueryBuilder<PuzzleMathRound, Integer> mathQuery = mathDao.queryBuilder();

        int mathSessionId = getCurrentSessionId(mathQuery);
        LOG.v("SessionId MATH: " + mathSessionId);

        SemperDao<PuzzleVocabularyRound> vocabularyDao = DaoManager.getPuzzleVocabularyRoundDao();
        QueryBuilder<PuzzleVocabularyRound, Integer> vocabularyQuery = vocabularyDao.queryBuilder();
        int vocabularySessionId = getCurrentSessionId(vocabularyQuery);
        LOG.v("SessionId VOCAB: " + vocabularySessionId);

        // The larger id wins, so a single failed table (-1) gives way to the other. Only when both
        // fail does the clamp below turn -1 into 0.
        int max = Math.max(mathSessionId, vocabularySessionId);

        if(max < 0) {
            max = 0;
        }

        return max;
    }

    /**
     * Selects just the sessionId column, sorted descending, and reads the first row, which holds
     * the highest id. An empty table gives 0 and a failed query -1.
     */
    private static int getCurrentSessionId(QueryBuilder<? extends PuzzleRound, Integer> queryBuilder) {

        try {
            queryBuilder.selectColumns("sessionId");
            queryBuilder.orderBy("sessionId", false);
            PuzzleRound round = queryBuilder.queryForFirst();

            if(round != null) {
                return round.getSessionId();
            } else {
                return 0;
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }

    /**
     * The highest practice id stored in the math and vocabulary rounds: 0 when there is none, -1
     * when a query fails.
     */
    public static int getCurrentPracticeId() {
        int mathPracticeId = getCurrentPracticeId(DaoManager.getPuzzleMathRoundDao().queryBuilder());
        int vocabularyPracticeId = getCurrentPracticeId(DaoManager.getPuzzleVocabularyRoundDao().queryBuilder());

        if (mathPracticeId < 0 || vocabularyPracticeId < 0) {
            return -1;
        }
        return Math.max(mathPracticeId, vocabularyPracticeId);
    }

    /**
     * Follows the same pattern on the PRACTICE_ID column: the highest value, 0 when the table is
     * empty, -1 on failure.
     */
    private static int getCurrentPracticeId(QueryBuilder<? extends PuzzleRound, Integer> queryBuilder) {
        try {
            queryBuilder.selectColumns(PuzzleRound.PRACTICE_ID);
            queryBuilder.orderBy(PuzzleRound.PRACTICE_ID, false);
            PuzzleRound round = queryBuilder.queryForFirst();
            return round != null ? round.getPracticeId() : 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }

    /**
     * Returns the practice-mode rounds of the newest session id from both tables, math rounds
     * first.
     */
    public static List<PuzzleRound> getLastSessionRounds() {
        int currentSessionId = RoundDao.getCurrentSessionId();
        LOG.i("query for quizId = " + currentSessionId);

        SemperDao<PuzzleMathRound> mathDao = DaoManager.getPuzzleMathRoundDao();
        SemperDao<PuzzleVocabularyRound> vocabularyDao = DaoManager.getPuzzleVocabularyRoundDao();
        // Clearing both object caches makes the following queries build objects from the database
        // instead of returning cached instances.
        mathDao.clearObjectCache();
        vocabularyDao.clearObjectCache();


        List<PuzzleRound> result = new ArrayList<>();
        // A failed query on either table adds an empty list, so the result may hold only the other
        // table's rounds.
        result.addAll(tryGetPracticeRoundsWithSessionId(mathDao, currentSessionId));
        result.addAll(tryGetPracticeRoundsWithSessionId(vocabularyDao, currentSessionId));
        return result;
    }

    /**
     * @return the percentage of correct solved rounds
     */
    public static int getPercentageCorrect() {
        // countSolved here holds the correct count, and the divisor is countSolved(), correct plus
        // incorrect. Example: 30 correct and 10 incorrect give 30 / 40 * 100 = 75.
        long countSolved = countCorrectSolved();

        if(countSolved > 0) {

            long sessionCount = countSolved();

            float quote = ((float) countSolved / (float) sessionCount) * 100;

            return Math.round(quote);

        } else {
            return 0;
        }
    }

    /**
     * Divides skips of both kinds by the rounds counted in LOADING_SCREEN and LOCK_SCREEN mode.
     * Example: 5 skips over 40 loading-screen and 60 lock-screen rounds give 0.05. Returns 0 when
     * there are no skips or no such rounds.
     */
    public static double getSkipRate() {
        // Get number of skips
        long countSkips = countSkips();

        // Get number of loading ones
        double result = 0;

        if(countSkips > 0) {
            long countRounds = getTotalNumberOfUnlockedLoadAndLockscreen();
            if (countRounds > 0) {
                result = (double) countSkips / countRounds;
            }
        }

        return result;
    }

    /**
     * Uses count(), so SKIPPED_HOME rounds and rows without a solutionType are left out of both
     * mode counts.
     */
    public static long getTotalNumberOfUnlockedLoadAndLockscreen() {
        long countLoading = getCountForMode(PuzzleMode.LOADING_SCREEN);
        long countLock = getCountForMode(PuzzleMode.LOCK_SCREEN);

        return countLoading + countLock;
    }

    public static boolean hasNotPlayed(PuzzleMode puzzleMode) {
        return ! hasPlayed(puzzleMode);
    }

    public static boolean hasPlayed(PuzzleMode puzzleMode) {
        return getCountForMode(puzzleMode) > 0;
    }

    /**
     * Find out if the user has played rounds before, i.e. at least one round has finished action.
     * This goes over all types of rounds and does not care about the {@link PuzzleMode}
     *
     * @return true if a at least round does exists
     */
    public static boolean hasPlayedBefore() {
        // Rounds with no solutionType, or ended as SKIPPED_HOME, do not count as played here.
        long countAll = countAll();
        return countAll > 0;
    }

    /**
     * All solved Rounds (right or wrong)
     * @param sessionId the session id of the rounds
     * @return true, if done, false otherwise
     */
    public static boolean hasSolvedRoundsFor(int sessionId) {
        LOG.d("RoundDao.hasSolvedRoundsFor()");
        // Checks math rounds first and queries the vocabulary table only when none of the
        // session's math rounds is SOLVED. A failed query yields false.
        try {
            SemperDao<PuzzleMathRound> mathDao = DaoManager.getPuzzleMathRoundDao();
            Where<PuzzleMathRound, Integer> where = mathDao.queryBuilder().where();

            where.eq("sessionId", sessionId);
            where.and().eq("solutionType", PuzzleSolutionType.SOLVED);
            long countOf = where.countOf();
            LOG.v("Amount of played math rounds with sessionId[" + sessionId + "] = " + countOf);

            if (countOf > 0) {
                return true;
            } else {
                SemperDao<PuzzleVocabularyRound> vocabularyDao = DaoManager.getPuzzleVocabularyRoundDao();
                Where<PuzzleVocabularyRound, Integer> where1 = vocabularyDao.queryBuilder().where();

                where1.eq("sessionId", sessionId);
                where1.and().eq("solutionType", PuzzleSolutionType.SOLVED);
                long countOf1 = where1.countOf();

                LOG.v("Amount of played vocabulary rounds with sessionId[" + sessionId + "] = " + countOf1);

                if (countOf1 > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            LOG.i("No played rounds found with sessionId[" + sessionId + "]");
            return false;
        }
    }

    /**
     * Returns the row with the highest id from DaoManager, cast unchecked to T. Any SQLException
     * from the lookup goes to the caller.
     */
    public static <T extends PuzzleRound> T tryGetLastRound(SemperDao<T> dao) throws SQLException {

        T result = (T) DaoManager.getObjectWithHighestId(dao);
        return result;

    }

    /**
     * Returns practice-mode rounds with the given session id. A failed query returns an empty list
     * instead of throwing.
     */
    private static <T extends PuzzleRound> List<T> tryGetPracticeRoundsWithSessionId(SemperDao<T> dao, int sessionIdToLookFor) {
        try {
            Where<T, Integer> where = dao.queryBuilder().where();
            where.eq("mode", PuzzleMode.PRACTICE).and().
                    eq("sessionId", sessionIdToLookFor);
            List<T> puzzleRounds = where.query();
            return puzzleRounds;

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<T>();
        }
    }

}

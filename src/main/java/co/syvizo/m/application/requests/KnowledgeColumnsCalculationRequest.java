/*
 * Backfills derived knowledge columns of vocabulary_knowledge from recorded puzzle rounds, once,
 * guarded by the KNOWLEDGE_V2_COLUMNS_MIGRATED flag. executeRequest runs the SQL built by the
 * public update methods one after another through executeStatement. It times each step and the
 * whole run for the debug log. Each statement only fills rows whose target column still holds its
 * empty value (0, or NULL for learnedSince), so values already present are kept. The builders are
 * public and marked VisibleForTesting; they only return SQL text and never touch the database
 * themselves.
 */
package co.syvizo.m.application.requests;

import android.support.annotation.VisibleForTesting;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.sql.SQLException;

public class KnowledgeColumnsCalculationRequest extends AsyncRequest<KnowledgeColumnsCalculationResponse> {
    /**
     * Instance logger, used only for the debug timing lines.
     */
    private final LLog LOG = LLogImpl.getLogger(KnowledgeColumnsCalculationRequest.class);
    //region Constructor

    public KnowledgeColumnsCalculationRequest() {
        super(KnowledgeColumnsCalculationResponse.class, TrackAsyncTimingDetails.ON);
    }

    //endregion

    //region Helper
    private void checkTimeNeededForFullCalculation(long durationOfMigration){
        LOG.d("Migration " + this.getClass().getSimpleName() + " took " + durationOfMigration + "ms to proceed.");
        
    }
    /**
     * Logs one step's duration, e.g. "Update updateFirstSeenColumns took 12ms to proceed!".
     */
    private void checkTimeNeededForSingleCalculation(String subRequestName, long durationOfMigration){
        LOG.d("Update " + subRequestName + " took " + durationOfMigration + "ms to proceed!");

    }

    /**
     * Reports an SQLException and returns false instead of throwing, so one failing statement does
     * not stop the steps after it.
     */
    private boolean executeStatement(String sqlStatement) {

        try {
            QueryExecutor.executeWritingStatement(sqlStatement);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }

        return true;
    }


    //endregion

    //region Abstract Implementation
    @Override
    protected KnowledgeColumnsCalculationResponse executeRequest() throws Exception {

        // An absent flag reads as false, so the backfill runs until the flag is set at the end of
        // this branch.
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.KNOWLEDGE_V2_COLUMNS_MIGRATED, false)) {
            return KnowledgeColumnsCalculationResponse.forNotRequired();
        } else {
            // Each step below measures its own wall time with currentTimeMillis; these values feed
            // only the debug log.
            long startTimeOfEntireCalculation = System.currentTimeMillis();
            //Calculate first seen
            long startTimeOfFirstSeen = System.currentTimeMillis();
            executeStatement(updateFirstSeenColumns());
            checkTimeNeededForSingleCalculation("updateFirstSeenColumns", System.currentTimeMillis() - startTimeOfFirstSeen);

            long startTimeOfTimesFirstSolved = System.currentTimeMillis();
            executeStatement(updateFirstTimeSolvedColumns());
            checkTimeNeededForSingleCalculation("updateFirstTimeSolvedColumns", System.currentTimeMillis() - startTimeOfTimesFirstSolved);

            long startTimeOfAverageSolveTime = System.currentTimeMillis();
            executeStatement(updateAverageSolveTimeColumns());
            checkTimeNeededForSingleCalculation("updateAverageSolveTimeColumns", System.currentTimeMillis() - startTimeOfAverageSolveTime);

            long startTimeOfLearnedSince = System.currentTimeMillis();
            executeStatement(updateLearnedSinceColumns());
            checkTimeNeededForSingleCalculation("updateLearnedSinceColumns", System.currentTimeMillis() - startTimeOfLearnedSince);

            long timeOfSolvesNeeded = System.currentTimeMillis();
            executeStatement(updateSolvesNeededForLearningColumns());
            checkTimeNeededForSingleCalculation("updateSolvesNeededForLearningColumns", System.currentTimeMillis() - timeOfSolvesNeeded);

            //TotalTimeForLearning has to be calculated after learnedSince, since it's used for calculation
            long startTimeOfTotalTimeForLearning = System.currentTimeMillis();
            executeStatement(updateTotalTimeForLearning());
            checkTimeNeededForSingleCalculation("updateTotalTimeForLearning", System.currentTimeMillis() - startTimeOfTotalTimeForLearning);


            // The four mode counters after this step share one builder, differing only in the
            // target column and the mode name.
            long startTimeOfTimesSkipped = System.currentTimeMillis();
            executeStatement(updateTimesSkippedColumns());
            checkTimeNeededForSingleCalculation("updateTimesSkippedColumns", System.currentTimeMillis() - startTimeOfTimesSkipped);

            long startTimeOfLockscreen = System.currentTimeMillis();
            executeStatement(updateTimesSeenSpecificMode("timesSeenLockscreen", PuzzleMode.LOCK_SCREEN));
            checkTimeNeededForSingleCalculation("updateTimesSeenSpecificMode (Lockscreen)", System.currentTimeMillis() - startTimeOfLockscreen);

            long startTimeOfLoadingscreen = System.currentTimeMillis();
            executeStatement(updateTimesSeenSpecificMode("timesSeenLoadingscreen", PuzzleMode.LOADING_SCREEN));
            checkTimeNeededForSingleCalculation("updateTimesSeenSpecificMode (LoadingScreen)", System.currentTimeMillis() - startTimeOfLoadingscreen);

            long startTimeOfPracticeMode = System.currentTimeMillis();
            executeStatement(updateTimesSeenSpecificMode("timesSeenPractice", PuzzleMode.PRACTICE));
            checkTimeNeededForSingleCalculation("updateTimesSeenSpecificMode (Practice)", System.currentTimeMillis() - startTimeOfPracticeMode);

            long startTimeOfCheckpoint = System.currentTimeMillis();
            executeStatement(updateTimesSeenSpecificMode("timesSeenCheckpoint", PuzzleMode.CHECK_POINT));
            checkTimeNeededForSingleCalculation("updateTimesSeenSpecificMode (Checkpoint)", System.currentTimeMillis() - startTimeOfCheckpoint);


            // The two checkpoint steps read other tables: puzzle_checkpoints_rounds joined to the
            // rounds, and check_point_disabled_items.
            long startTimeOfPassedCheckpointFlags = System.currentTimeMillis();
            executeStatement(updateCheckpointsPassedFlagColumns());
            checkTimeNeededForSingleCalculation("updateCheckpointsPassedFlagColumns", System.currentTimeMillis() - startTimeOfPassedCheckpointFlags);

            long startTimeOfDeclinedCheckpointFlags = System.currentTimeMillis();
            executeStatement(updateCheckpointsDeclinedFlagColumns());
            checkTimeNeededForSingleCalculation("updateCheckpointsDeclinedFlagColumns", System.currentTimeMillis() - startTimeOfDeclinedCheckpointFlags);

            checkTimeNeededForFullCalculation(System.currentTimeMillis() - startTimeOfEntireCalculation);

            // Reached after every step whatever its outcome, since executeStatement swallows
            // SQLException; only an exception thrown elsewhere in this method leaves the flag
            // unset.
            ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.KNOWLEDGE_V2_COLUMNS_MIGRATED, true);
            return KnowledgeColumnsCalculationResponse.forSuccess();
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    //endregion

    //region Calculation Methods
    @VisibleForTesting
    public String updateFirstSeenColumns() {
        // Takes the earliest startTime among rounds whose solutionItemId equals itemId. Items with
        // no rounds get 0 through IFNULL and so remain eligible on a later run.
        return "UPDATE vocabulary_knowledge SET firstTimeSeen = " +
                "IFNULL((SELECT startTime FROM puzzle_vocabulary_rounds WHERE itemId = solutionItemId ORDER BY startTime LIMIT 1), 0) " +
                "WHERE firstTimeSeen = 0";

    }

    @VisibleForTesting
    public String updateFirstTimeSolvedColumns() {
        // Works like first seen, but only over rounds whose solutionType is the SOLVED enum name,
        // which gives the first solve time.
        return "UPDATE vocabulary_knowledge SET firstTimeSolved = " +
                "IFNULL((SELECT startTime FROM puzzle_vocabulary_rounds WHERE itemId = solutionItemId AND solutionType = '" + PuzzleSolutionType.SOLVED.name() + "' " +
                "ORDER BY startTime LIMIT 1), 0) WHERE firstTimeSolved = 0";
    }

    @VisibleForTesting
    public String updateAverageSolveTimeColumns() {
        // AVG over the item's solved rounds, e.g. durations 1000 and 3000 give 2000. With no
        // solved round, AVG yields NULL and IFNULL keeps the column at 0.
        return "UPDATE vocabulary_knowledge SET averageSolveTime = " +
                "IFNULL((SELECT AVG(duration) FROM puzzle_vocabulary_rounds WHERE itemId = solutionItemId AND solutionType = '" + PuzzleSolutionType.SOLVED.name() + "'), 0) " +
                "WHERE averageSolveTime = 0";
    }

    @VisibleForTesting
    public String updateTimesSeenSpecificMode(String columnName, PuzzleMode mode) {
        // columnName is inserted verbatim, so it must name an existing vocabulary_knowledge
        // column. mode.name() gives the enum constant name, e.g. PRACTICE becomes mode =
        // 'PRACTICE'.
        return "UPDATE vocabulary_knowledge SET " + columnName + " = " +
                "IFNULL((SELECT COUNT(*) FROM puzzle_vocabulary_rounds WHERE itemId = solutionItemId AND mode = '" + mode.name() + "' ), 0)" +
                "WHERE " + columnName + " = 0";
    }

    @VisibleForTesting
    public String updateTimesSkippedColumns() {
        // Counts both SKIPPED and SKIPPED_HOME rounds, e.g. 2 plain skips and 1 home skip give 3.
        return "UPDATE vocabulary_knowledge SET timesSkipped = " +
                "IFNULL((SELECT COUNT(*) FROM puzzle_vocabulary_rounds WHERE itemId = solutionItemId AND " +
                "(solutionType = '" + PuzzleSolutionType.SKIPPED.name() + "' OR solutionType = '" + PuzzleSolutionType.SKIPPED_HOME.name() + "')), 0)" +
                "WHERE timesSkipped = 0";
    }

    @VisibleForTesting
    public String updateLearnedSinceColumns() {
        // 8.0F concatenates as "8.0", so the condition reads endProficiency >= 8.0, and the
        // earliest such round's start time is stored. There is no IFNULL here, so items that never
        // reached 8.0 keep NULL and match the IS NULL filter again next time.
        return "UPDATE vocabulary_knowledge SET learnedSince = (SELECT startTime FROM puzzle_vocabulary_rounds WHERE itemId = solutionItemId " +
                "AND endProficiency >= " + 8.0F + " ORDER BY startTime LIMIT 1) WHERE learnedSince IS NULL";
    }

    @VisibleForTesting
    public String updateSolvesNeededForLearningColumns() {
        // Counts solved rounds with endProficiency at most 8.0 whose startTime is bounded by the
        // nested subquery; only rows still at 0 are updated.
        return "UPDATE vocabulary_knowledge SET solvesNeededForLearning = " +
                "IFNULL((SELECT COUNT(*) FROM puzzle_vocabulary_rounds WHERE itemId = solutionItemId AND solutionType = '" + PuzzleSolutionType.SOLVED.name() + "' AND endProficiency <= " + 8.0F
                + " AND startTime <= (SELECT IFNULL( (SELECT learnedSince FROM puzzle_vocabulary_rounds), 0))), 0)" +
                "WHERE solvesNeededForLearning = 0";
    }

    @VisibleForTesting
    public String updateTotalTimeForLearning() {
        // Sums durations of solved rounds with endProficiency at most 8.0 up to learnedSince, e.g.
        // rounds of 2000 and 5000 before it give 7000. When learnedSince is NULL the bound becomes
        // 9223372036854775807, the largest signed 64-bit value, so every such round counts.
        return "UPDATE vocabulary_knowledge SET totalTimeForLearning = " +
                "IFNULL((SELECT SUM(duration) FROM puzzle_vocabulary_rounds WHERE itemId = solutionItemId AND solutionType = '" + PuzzleSolutionType.SOLVED.name() + "' AND endProficiency <= " + 8.0F
                + " AND startTime <= (SELECT IFNULL(learnedSince, 9223372036854775807))), 0)" +
                "WHERE totalTimeForLearning = 0";

    }

    @VisibleForTesting
    public String updateCheckpointsPassedFlagColumns() {
        // The inner SELECT stops at the first correct checkpoint round linked to one of the item's
        // vocabulary rounds. COUNT(*) is therefore 0 or 1, and the column acts as a flag.
        return "UPDATE vocabulary_knowledge SET checkpointsPassedFlags = " +
                "IFNULL((SELECT COUNT(*) FROM (SELECT * FROM puzzle_checkpoints_rounds AS cpr, puzzle_vocabulary_rounds AS vr WHERE cpr.puzzleVocabularyRoundId = vr._id AND vocabulary_knowledge.itemId = vr.solutionItemId AND cpr.isCorrect = 1 LIMIT 1)), 0)" +
                "WHERE checkpointsPassedFlags = 0";
    }

    @VisibleForTesting
    public String updateCheckpointsDeclinedFlagColumns() {
        // Likewise 0 or 1: it is 1 when check_point_disabled_items has a row whose _id equals
        // itemId.
        return "UPDATE vocabulary_knowledge SET checkpointsDeclinedFlags = " +
                "IFNULL((SELECT COUNT(*) FROM (SELECT * FROM check_point_disabled_items WHERE _id = itemId LIMIT 1)), 0)" +
                "WHERE checkpointsDeclinedFlags = 0";
    }


    //endregion
}

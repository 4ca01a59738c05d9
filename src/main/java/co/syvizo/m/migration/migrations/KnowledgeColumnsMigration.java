/*
 * Recomputes the per-item statistics columns of vocabulary_knowledge from recorded rounds in
 * puzzle_vocabulary_rounds, puzzle_checkpoints_rounds and check_point_disabled_items.
 * doExecuteMigration runs a fixed sequence of whole-table UPDATE statements on the calling thread,
 * each built by a public static string builder. Each UPDATE fills a column from a subquery that
 * matches rounds by solutionItemId against itemId. Every statement and the whole run are timed,
 * and slow ones are sent to the bug tracker without stopping the sequence.
 */
package co.syvizo.m.migration.migrations;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.migration.MigrationStep;
import co.syvizo.m.migration.OnMigrationFinishListener;

import java.sql.SQLException;

public class KnowledgeColumnsMigration extends MigrationBase {

    private final static LLog LOG = LLogImpl.getLogger(KnowledgeColumnsMigration.class);


    public KnowledgeColumnsMigration() {
        super(ExecutionBehaviour.NOT_ON_FRESH_INSTALL);
    }

    @Override
    public void doExecuteMigration(Context context, OnMigrationFinishListener listener) {

        // Two clocks are kept: startOfExecute covers the whole migration, while startOfTask is
        // reset before each statement so each logged duration covers one UPDATE only.
        long startOfExecute = System.currentTimeMillis();
        long startOfTask = System.currentTimeMillis();


        // A statement that raises SQLException is caught and reported inside executeStatement, so
        // the sequence continues with the next column.
        try {

            // Update firstTimeSeen column

            executeStatement(updateFirstSeenColumns());
            checkTimeNeededForUpdate("updateFirstSeenColumns", System.currentTimeMillis() - startOfTask);

            // Update firstTimeSolved column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateFirstTimeSolvedColumns());
            checkTimeNeededForUpdate("updateFirstTimeSolvedColumns", System.currentTimeMillis() - startOfTask);


            // Update averageSolveTime column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateAverageSolveTimeColumns());
            checkTimeNeededForUpdate("updateAverageSolveTimeColumns", System.currentTimeMillis() - startOfTask);


            // Update learnedSince column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateLearnedSinceColumns());
            checkTimeNeededForUpdate("updateLearnedSinceColumns", System.currentTimeMillis() - startOfTask);


            // Update solvesNeededForLearning column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateSolvesNeededForLearningColumns());
            checkTimeNeededForUpdate("updateSolvesNeededForLearningColumns", System.currentTimeMillis() - startOfTask);


            // Update totalTimeForLearning column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateTotalTimeForLearning());
            checkTimeNeededForUpdate("updateTotalTimeForLearning", System.currentTimeMillis() - startOfTask);

            // Update timesSkipped column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateTimesSkippedColumns());
            checkTimeNeededForUpdate("updateTimesSkippedColumns", System.currentTimeMillis() - startOfTask);

            // Update timesSeenLockscreen column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateTimesSeenSpecificMode("timesSeenLockscreen", PuzzleMode.LOCK_SCREEN));
            checkTimeNeededForUpdate("updateTimesSeenSpecificMode (Lockscreen)", System.currentTimeMillis() - startOfTask);

            // Update timesSeenLoadingscreen column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateTimesSeenSpecificMode("timesSeenLoadingscreen", PuzzleMode.LOADING_SCREEN));
            checkTimeNeededForUpdate("updateTimesSeenSpecificMode (LoadingScreen)", System.currentTimeMillis() - startOfTask);

            // Update timesSeenPractice column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateTimesSeenSpecificMode("timesSeenPractice", PuzzleMode.PRACTICE));
            checkTimeNeededForUpdate("updateTimesSeenSpecificMode (Practice)", System.currentTimeMillis() - startOfTask);

            // Update timesSeenCheckpoint column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateTimesSeenSpecificMode("timesSeenCheckpoint", PuzzleMode.CHECK_POINT));
            checkTimeNeededForUpdate("updateTimesSeenSpecificMode (Checkpoint)", System.currentTimeMillis() - startOfTask);

            // Update checkpointsPassedFlags column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateCheckpointsPassedFlagColumns());
            checkTimeNeededForUpdate("updateCheckpointsPassedFlagColumns", System.currentTimeMillis() - startOfTask);

            // Update checkpointsDeclinedFlags column

            startOfTask = System.currentTimeMillis();
            executeStatement(updateCheckpointsDeclinedFlagColumns());
            checkTimeNeededForUpdate("updateCheckpointsDeclinedFlagColumns", System.currentTimeMillis() - startOfTask);




            // The total includes the per-step logging and reporting. It is reported when it
            // exceeds 5000 ms.
            checkTimeNeededForMigration(System.currentTimeMillis() - startOfExecute);

            // Reached even if individual statements failed, because executeStatement catches
            // SQLException and only reports it.
            listener.onSuccess(MigrationStep.KNOWLEDGE);

        } catch (Exception e) {
            // Anything else thrown during the sequence lands here. The remaining statements are
            // skipped and the step is reported as failed.
            ExceptionHandler.logAndSendException(e);
            listener.onFail(MigrationStep.KNOWLEDGE, e);
        }
    }


    /**
     * Logs every duration at debug level and reports only strictly slower updates. For example,
     * 2000 ms is only logged, while 2001 ms also sends a WastefulKnowledgeUpdateException. Nothing
     * is thrown, so the caller carries on.
     */
    private void checkTimeNeededForUpdate(String nameOfUpdate, long timeNeeded) {

        LOG.d("Update " + nameOfUpdate + " took " + timeNeeded + "ms to proceed!");

        if (timeNeeded > 2000) {
            ExceptionHandler.logAndSendException(new WastefulKnowledgeUpdateException(nameOfUpdate, timeNeeded));
        }
    }


    /**
     * Same pattern as checkTimeNeededForUpdate, but with a 5000 ms limit for the whole run. For
     * example, 5001 ms is reported.
     */
    private void checkTimeNeededForMigration(long timeNeeded) {

        LOG.d("Migration " + this.getClass().getSimpleName() + " took " + timeNeeded + "ms to proceed.");

        if (timeNeeded > 5000) {
            ExceptionHandler.logAndSendException(new WastefulKnowledgeMigrationException(timeNeeded));
        }
    }



    /**
     * Returns true only when executeWritingStatement completed without SQLException; otherwise the
     * exception is reported and false is returned.
     */
    private static boolean executeStatement(String statement) {

        boolean success = false;

        try {
            QueryExecutor.executeWritingStatement(statement);
            success = true;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return success;

    }

    /**
     * Sets each item's firstTimeSeen to the startTime of its earliest round. An item with no
     * rounds gets NULL, because the scalar subquery returns no row.
     */
    public static String updateFirstSeenColumns(){

        return "UPDATE vocabulary_knowledge"
                + " SET firstTimeSeen = "
                + "(SELECT startTime"
                + " FROM puzzle_vocabulary_rounds"
                + " WHERE itemId"
                + " = solutionItemId"
                + " ORDER BY startTime"
                + " LIMIT 1)";

    }


    /**
     * Like firstTimeSeen, but only rounds whose solutionType text equals the enum name SOLVED
     * count. The stored values must therefore match PuzzleSolutionType.name() exactly.
     */
    public static String updateFirstTimeSolvedColumns(){

        return "UPDATE vocabulary_knowledge"
                + " SET firstTimeSolved = "
                + "(SELECT startTime"
                + " FROM puzzle_vocabulary_rounds"
                + " WHERE itemId"
                + " = solutionItemId"
                + " AND solutionType"
                + " = '" + PuzzleSolutionType.SOLVED.name() + "'"
                + " ORDER BY startTime"
                + " LIMIT 1)";

    }

    /**
     * AVG over the durations of solved rounds only. With durations 4000 and 6000 the column
     * becomes 5000; with no solved rounds AVG yields NULL.
     */
    public static String updateAverageSolveTimeColumns(){

        return "UPDATE vocabulary_knowledge"
                + " SET averageSolveTime = "
                + "(SELECT AVG(duration)"
                + " FROM puzzle_vocabulary_rounds"
                + " WHERE itemId"
                + " = solutionItemId"
                + " AND solutionType"
                + " = '" + PuzzleSolutionType.SOLVED.name() + "'" + ")";

    }

    /**
     * Takes the earliest round that ended with proficiency 8.0 or more; the bound is inclusive, so
     * exactly 8.0 qualifies.
     */
    public static String updateLearnedSinceColumns(){

        return "UPDATE vocabulary_knowledge"
                + " SET learnedSince = "
                + "(SELECT startTime"
                + " FROM puzzle_vocabulary_rounds"
                + " WHERE itemId"
                + " = solutionItemId"
                + " AND endProficiency"
                + " >= 8.0"
                + " ORDER BY startTime"
                + " LIMIT 1)";

    }


    /**
     * Counts solved rounds with endProficiency at most 8.0 and startTime not after the bound from
     * IFNULL. When the inner lookup yields NULL the bound is 0, so only rounds with startTime <= 0
     * count. COUNT(*) gives 0, not NULL, when nothing matches.
     */
    public static String updateSolvesNeededForLearningColumns(){

        return "UPDATE vocabulary_knowledge"
                + " SET solvesNeededForLearning = "
                + "(SELECT COUNT(*)"
                + " FROM puzzle_vocabulary_rounds"
                + " WHERE itemId"
                + " = solutionItemId"
                + " AND solutionType"
                + " = '" + PuzzleSolutionType.SOLVED.name() + "'"
                + " AND endProficiency"
                + " <= 8.0"
                + " AND startTime"
                + " <= (SELECT IFNULL( (SELECT learnedSince"
                + " FROM puzzle_vocabulary_rounds"
                + "), 0)))";

    }


    /**
     * Same filter as solvesNeededForLearning, but SUM(duration) with a fallback bound of
     * Long.MAX_VALUE (9223372036854775807), so a NULL lookup lets every qualifying round through.
     * Unlike COUNT, SUM over no rows yields NULL.
     */
    public static String updateTotalTimeForLearning(){

        return "UPDATE vocabulary_knowledge"
                + " SET totalTimeForLearning = "
                + "(SELECT SUM(duration)"
                + " FROM puzzle_vocabulary_rounds"
                + " WHERE itemId"
                + " = solutionItemId"
                + " AND solutionType"
                + " = '" + PuzzleSolutionType.SOLVED.name() + "'"
                + " AND endProficiency"
                + " <= 8.0"
                + " AND startTime"
                + " <= (SELECT IFNULL( (SELECT learnedSince"
                + " FROM puzzle_vocabulary_rounds"
                + "), " + Long.MAX_VALUE + ")))";

    }

    /**
     * The parentheses around the two solutionType tests keep the OR inside the itemId match.
     * Without them, every skipped round of any item would count.
     */
    public static String updateTimesSkippedColumns() {

        return "UPDATE vocabulary_knowledge"
                + " SET timesSkipped = "
                + "(SELECT COUNT(*)"
                + " FROM puzzle_vocabulary_rounds"
                + " WHERE itemId"
                + " = solutionItemId"
                + " AND ("
                + "solutionType"
                + " = '" + PuzzleSolutionType.SKIPPED.name() + "'"
                + " OR "
                + "solutionType"
                + " = '" + PuzzleSolutionType.SKIPPED_HOME.name() + "'))";

    }

    /**
     * fieldToUpdate is concatenated into the SQL as a column name, so it must be a plain column
     * identifier. condition also carries the closing parenthesis of the subquery. For example,
     * ("timesSeenPractice", PRACTICE) yields "... SET timesSeenPractice = (SELECT COUNT(*) ... AND
     * mode = 'PRACTICE' )".
     */
    public static String updateTimesSeenSpecificMode(String fieldToUpdate, PuzzleMode mode) {

        String condition = " = '" + mode.name() + "' )";

        return "UPDATE vocabulary_knowledge"
                + " SET " + fieldToUpdate + " = "
                + "(SELECT COUNT(*)"
                + " FROM puzzle_vocabulary_rounds"
                + " WHERE itemId"
                + " = solutionItemId"
                + " AND mode" + condition;

    }

    /**
     * LIMIT 1 inside the derived table caps the count, so the value is 1 if any correct checkpoint
     * round joins through its vocabulary round to this knowledge item, otherwise 0.
     */
    public static String updateCheckpointsPassedFlagColumns() {

        // The derived table refers to the outer row through the fully qualified
        // vocabulary_knowledge.itemId, which ties each joined checkpoint and vocabulary round pair
        // to the row being updated.
        return "UPDATE vocabulary_knowledge"
                + " SET checkpointsPassedFlags = "
                + "(SELECT COUNT(*) FROM (SELECT *"
                + " FROM puzzle_checkpoints_rounds AS cpr, "
                + "puzzle_vocabulary_rounds AS vr"
                + " WHERE cpr.puzzleVocabularyRoundId = "
                + "vr._id AND"
                + " vocabulary_knowledge.itemId = vr.solutionItemId AND"
                + " cpr.isCorrect = 1"
                + " LIMIT 1))";

    }

    /**
     * Uses the same LIMIT 1 inside COUNT(*) pattern, so the flag is 1 when
     * check_point_disabled_items holds a row whose _id equals the item's itemId, otherwise 0.
     */
    public static String updateCheckpointsDeclinedFlagColumns() {

        return "UPDATE vocabulary_knowledge"
                + " SET checkpointsDeclinedFlags = "
                + "(SELECT COUNT(*) FROM (SELECT *"
                + " FROM check_point_disabled_items"
                + " WHERE _id"
                + " = itemId"
                + " LIMIT 1))";

    }

    /**
     * Built only to be handed to ExceptionHandler with a readable message naming the update and
     * its duration. It is never thrown in this class.
     */
    private class WastefulKnowledgeUpdateException extends Exception {
        public WastefulKnowledgeUpdateException(String nameOfUpdate, long timeUsed) {
            super("The update: " + nameOfUpdate + " in "
                    + KnowledgeColumnsMigration.class.getSimpleName() + " took wasting "
                            + timeUsed + "ms to proceed!");
        }
    }

    /**
     * Same role as WastefulKnowledgeUpdateException, for the total duration of the migration.
     */
    private class WastefulKnowledgeMigrationException extends Exception {
        public WastefulKnowledgeMigrationException(long timeUsed) {
            super("The migration: " + KnowledgeColumnsMigration.class.getSimpleName()
                    + " took wasting " + timeUsed + "ms to proceed!");
        }
    }
}

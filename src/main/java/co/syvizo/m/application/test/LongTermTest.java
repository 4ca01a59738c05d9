/*
 * Runs long-term proficiency round tests and reports through a CollectionOfTests.Receiver.
 * makeTest clears the output, stores the view's context, queues testStarted on the view, walks the
 * test cases while skipping faulty ones unless withFaultyTest is set, and queues testEnded after
 * finalOutputTimer. postSolveRound appends a report for one round after a delay and logs the last
 * stored vocabulary round. It needs contextFromView, which is assigned only in makeTest, so
 * makeTest must run first.
 */
package co.syvizo.m.application.test;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import co.syvizo.m.alg.exceptions.IllegalPuzzleRoundCreationException;
import co.syvizo.m.alg.exceptions.NoSelectedItemsLeftException;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.sql.SQLException;

public class LongTermTest {

    private static final LLog LOG = LLogImpl.getLogger(LongTermTest.class, true);

    private final boolean withFaultyTest;

    private final CollectionOfTests.Receiver testReceiver;

    /**
     * Stays null until makeTest runs; postSolveRound checks it before posting anything.
     */
    private Context contextFromView;

    public LongTermTest(boolean withFaultyTest, CollectionOfTests.Receiver testReceiver) {
        this.withFaultyTest = withFaultyTest;
        this.testReceiver = testReceiver;
    }

    private void postSolveRound(Handler handler, final LongTermProfRoundsTestCases tests, final PuzzleVocabularyRound round, final long timeUntilTest, final LongTermProfRoundsTestCases wrongDateType) {
        if (contextFromView == null) {
            LOG.e("Need context, please adjust test logic");
            return;
        }

        // The runnable runs on the handler's thread once timeUntilTest milliseconds have passed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // New text is appended to getLastOutput(), so earlier round reports stay visible.
                testReceiver.output(testReceiver.getLastOutput() + "Round test " + tests.name() + " created!" +
                        "\n" + "##ID: " + round.getId() +
                        ";\n##Solved after: " + timeUntilTest + "ms;\n" +
                        "\n");

                try {
                    // An SQLException is passed to ExceptionHandler and not rethrown, so the
                    // runnable still completes.
                    LOG.d("Round:\n " +RoundDao.tryGetLastRound(DaoManager.getPuzzleVocabularyRoundDao()).toString());
                } catch (SQLException e) {
                    ExceptionHandler.logAndSendException(e);
                }

            }
        }, timeUntilTest);
    }

    public void makeTest(View viewFromContext) throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException {
        testReceiver.output("");
        testReceiver.outputColor(Color.WHITE);

        this.contextFromView = viewFromContext.getContext();

        // Posting queues testStarted on the view's thread rather than calling it directly from the
        // caller.
        viewFromContext.post(new Runnable() {
            @Override
            public void run() {
                testReceiver.testStarted();
            }
        });

        // Remains 0 in this method, so testEnded is queued with no delay, behind testStarted.
        long finalOutputTimer = 0;

        for (LongTermProfRoundsTestCases test : LongTermProfRoundsTestCases.values()) {

            // When withFaultyTest is false, every case whose faulty flag is set is skipped.
            if (!withFaultyTest) {
                if (test.faulty) {
                    continue;
                }
            }
        }

        viewFromContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                testReceiver.testEnded();
            }
        }, finalOutputTimer);
    }


    /**
     * Four of the five cases are flagged faulty; CORRECT_VALUES is the only one with faulty set to
     * false.
     */
    public enum LongTermProfRoundsTestCases {

        /**
         * Should create new round.
         *
         * Wrong start proficiency.
         */
        WRONG_START_PROFICIENCY(0.0, 5.0, System.currentTimeMillis(), true),

        /**
         * Should create error.
         *
         * Wrong end proficiency.
         */
        WRONG_END_PROFICIENCY(5.0, 0.0, System.currentTimeMillis(), true),

        /**
         * Should create error.
         *
         * Wrong start end end proficiency
         */
        WRONG_END_START_PROFICIENCY(0.0, 0.0, System.currentTimeMillis(), true),

        /**
         * Should increase round counter, depending on old value
         */
        CORRECT_VALUES(3.0, 5.0, System.currentTimeMillis(), false),

        /**
         * Solving debug is between displayStartDate and displayEndDate
         */
        WRONG_DISPLAY_TIME(3.0, 5.0, 5l, true),
        ;

        /**
         * The proficiencies are boxed Doubles that are public and not final, so they can be
         * reassigned at run time.
         */
        public Double startProficiency;
        public Double endProficiency;
        /**
         * For every case except WRONG_DISPLAY_TIME, this is System.currentTimeMillis() captured
         * once when the enum initializes, so the value is fixed for the rest of the process.
         * WRONG_DISPLAY_TIME uses 5.
         */
        public long displayTime;

        public final boolean faulty;

        LongTermProfRoundsTestCases(Double startProficiency, Double endProficiency, long displayTime, boolean isFaultyTest) {
            this.startProficiency = startProficiency;
            this.endProficiency = endProficiency;
            this.displayTime = displayTime;
            this.faulty = isFaultyTest;
        }
    }

}

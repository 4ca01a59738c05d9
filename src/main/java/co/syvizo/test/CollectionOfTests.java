/*
 * Test helpers that report to a Receiver. Factory builds unflipped test rounds for a puzzle mode.
 * LongTerm clears the receiver and wraps a pass over its cases between testStarted and testEnded,
 * both posted on a view. Its postSolveRound reports a saved round after a delay. DisplayTime
 * resets the receiver for a display-time case. Classes nested in an interface are implicitly
 * public and static, so they are created without an outer instance.
 */
package co.syvizo.test;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.RoundDao;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.exceptions.IllegalPuzzleRoundCreationException;
import co.syvizo.alg.exceptions.NoSelectedItemsLeftException;
import co.syvizo.m.database.dao.DaoManager;

import java.sql.SQLException;

public interface CollectionOfTests
{
    /**
     * postSolveRound appends by passing getLastOutput() plus new text to output, so output is
     * treated as replacing the shown text.
     */
    public interface Receiver
    {
        void output(String message);

        String getLastOutput();

        void outputColor(int color);

        void testStarted();

        void testEnded();
    }

    public class Factory
    {
        public static PuzzleVocabularyRound createTestData(PuzzleMode puzzleMode)
        {
            // The round from forTests is set to not flipped before it is returned.
            PuzzleVocabularyRound testData = PuzzleVocabularyRound.forTests(puzzleMode);
            testData.setFlipped(false);
            return testData;
        }
    }

    public class LongTerm
    {
        private static final LLog LOG = LLogImpl.getLogger(LongTerm.class);

        /**
         * Set only by makeTest; until then postSolveRound logs an error and posts nothing.
         */
        private Context contextFromView;
        private final boolean withFaultyTest;
        private final Receiver testReceiver;

        public LongTerm(boolean withFaultyTest, Receiver testReceiver)
        {
            this.withFaultyTest = withFaultyTest;
            this.testReceiver = testReceiver;
        }

        public void makeTest(View v) throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException
        {
            // Clearing the text and colour first means getLastOutput starts empty for this run.
            testReceiver.output("");
            testReceiver.outputColor(Color.WHITE);
            contextFromView = v.getContext();

            // Posting runs the callback on the UI thread through the view's message queue.
            v.post(new Runnable()
            {
                public void run()
                {
                    testReceiver.testStarted();
                }
            });

            long removeDelay = 0;
            for(LongTermProfRoundsTestCases tests : LongTermProfRoundsTestCases.values())
            {
                // Cases marked faulty are skipped unless this instance was built with
                // withFaultyTest.
                if(!withFaultyTest && tests.faulty)
                {
                    continue;
                }
            }

            // testEnded is queued removeDelay ms later on the same view, so it follows
            // testStarted.
            v.postDelayed(new Runnable()
            {
                public void run()
                {
                    testReceiver.testEnded();
                }
            }, removeDelay);

        }

        private void postSolveRound(Handler handler, final LongTermProfRoundsTestCases tests, final PuzzleVocabularyRound round, final long delay, final LongTermProfRoundsTestCases testCases)
        {
            if(contextFromView == null)
            {
                LOG.e("Need context, please adjust test logic");
                return;
            }

            // After delay ms the receiver gets a report with the round's id and the delay, and the
            // most recently saved round is logged; a SQLException there goes to ExceptionHandler
            // instead of escaping the callback.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    testReceiver.output(testReceiver.getLastOutput() + "Round test " + tests.name() + " created!\n##ID: " + round.getId() + ";\n##Solved after: " + delay + "ms;\n\n");

                    try
                    {
                        LOG.d("Round:\n " + RoundDao.tryGetLastRound(DaoManager.getPuzzleVocabularyRoundDao()).toString());
                    }
                    catch(SQLException e)
                    {
                        ExceptionHandler.logAndSendException(e);
                    }
                }
            }, delay);
        }

        public enum LongTermProfRoundsTestCases
        {
            /**
             * Enum constants are created once when the enum class loads, so each
             * System.currentTimeMillis() display time is that load time, not the time a test runs.
             */
            WRONG_START_PROFICIENCY(0.0, 5.0, System.currentTimeMillis(), true),
            WRONG_END_PROFICIENCY(5.0, 0.0, System.currentTimeMillis(), true),
            WRONG_END_START_PROFICIENCY(0.0, 0.0, System.currentTimeMillis(), true),
            CORRECT_VALUES(3.0, 5.0, System.currentTimeMillis(), false),
            /**
             * The faulty cases are those with a zero proficiency or a display time of 5; only
             * CORRECT_VALUES is not faulty.
             */
            WRONG_DISPLAY_TIME(3.0, 5.0, 5, true);

            public Double startProficiency;
            public Double endProficiency;
            public long displayTime;
            public final boolean faulty;
            LongTermProfRoundsTestCases(Double startProficiency, Double endProficiency, long displayTime, boolean faulty)
            {
                this.startProficiency = startProficiency;
                this.endProficiency = endProficiency;
                this.displayTime = displayTime;
                this.faulty = faulty;
            }
        }
    }

    public class DisplayTime
    {
        private static final LLog LOG = LLogImpl.getLogger(DisplayTime.class);

        private final PuzzleMode modeForTesting;
        private final Receiver testReceiver;

        public DisplayTime(Receiver testReceiver)
        {
            // The mode is fixed at lock screen for every instance.
            this.modeForTesting = PuzzleMode.LOCK_SCREEN;
            this.testReceiver = testReceiver;
        }

        public void makeTest(View v, DisplayTimeRoundsTestCases tests) throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException
        {
            testReceiver.output("");
            testReceiver.outputColor(Color.WHITE);
        }

        public enum DisplayTimeRoundsTestCases
        {
            SHORT_AFTER(4102444800000L, 80352000000L),
            ON_TIME(4102444800000L, 0),
            SHORT_BEFOR(4102444800000L, -80352000000L);

            public long maxDisplayTime;
            public long offset;

            DisplayTimeRoundsTestCases(long maxDisplayTime, long offset)
            {
                this.maxDisplayTime = maxDisplayTime;
                this.offset = offset;
            }

            /**
             * Adds the two fields: ON_TIME returns maxDisplayTime itself, SHORT_AFTER that value
             * plus its positive offset, and SHORT_BEFOR that value minus an offset of the same
             * size.
             */
            public long getTestValue()
            {
                return maxDisplayTime + offset;
            }
        }
    }
}

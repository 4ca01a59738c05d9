/*
 * Holds display-time test cases and a test entry point that reports through a
 * CollectionOfTests.Receiver. makeTest only clears the receiver's output and sets its color to
 * white; it uses neither the view nor the test case passed in. Each case's test value is a shared
 * base display time plus a signed offset.
 */
package co.syvizo.m.application.test;

import android.graphics.Color;
import android.view.View;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.exceptions.IllegalPuzzleRoundCreationException;
import co.syvizo.m.alg.exceptions.NoSelectedItemsLeftException;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import org.joda.time.Duration;

public class DisplayTimeTest {

    private static final LLog LOG = LLogImpl.getLogger(DisplayTimeTest.class, true);

    private final PuzzleMode modeForTesting = PuzzleMode.LOCK_SCREEN;

    private final CollectionOfTests.Receiver testReceiver;

    public DisplayTimeTest(CollectionOfTests.Receiver testReceiver) {
        this.testReceiver = testReceiver;
    }



    public void makeTest(View viewFromContext, DisplayTimeRoundsTestCases test) throws IllegalPuzzleRoundCreationException, NoSelectedItemsLeftException {
        testReceiver.output("");
        testReceiver.outputColor(Color.WHITE);
    }



    /**
     * The cases differ only in offset: SHORT_AFTER adds 30 days (2592000000 ms), SHORT_BEFOR
     * subtracts the same amount, and ON_TIME adds nothing.
     */
    public enum DisplayTimeRoundsTestCases {
        SHORT_AFTER (4102444800000L, Duration.standardDays(30).getMillis()),
        ON_TIME(4102444800000L, 0l),
        SHORT_BEFOR(4102444800000L, -Duration.standardDays(30).getMillis()),
        ;


        /**
         * Default maxDisplay Time
         */
        public long maxDisplayTime;

        /**
         * Displaytime = MaxDisplayTime + offset
         */
        public long offset;

        DisplayTimeRoundsTestCases(long maxDisplayTime, long offset) {
            this.maxDisplayTime = maxDisplayTime;
            this.offset = offset;
        }

        /**
         * For SHORT_AFTER this is 4102444800000 + 2592000000 = 4105036800000, and for SHORT_BEFOR
         * it is 4099852800000.
         */
        public long getTestValue() {
            return maxDisplayTime + offset;
        }
    }
}

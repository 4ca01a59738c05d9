/*
 * Makes a caller wait until a fixed number of callbacks have arrived, and records each one as a
 * success or failure along with the time since the wait began. The count is fixed when the wrapper
 * is built: one per enum constant, or just one. Each callback stores its result and then counts
 * the latch down. waitForResult starts the clock, blocks, and returns the collected results as
 * text. wasFailure reports whether any callback failed.
 */
package co.syvizo.m.application.util;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class LatchWrapper
{
    private static final LLog LOG = LLogImpl.getLogger(LatchWrapper.class);

    private static final boolean FAIL = false;
    private static final boolean SUCCESS = true;

    private long waitStartedAt;
    private ArrayList<ResultContainer> results = new ArrayList<ResultContainer>();
    private boolean hasAnyFail = false;

    private final CountDownLatch latch;

    public static LatchWrapper forEnum(Enum[] values)
    {
        return new LatchWrapper(values.length);
    }

    public static LatchWrapper singleCount()
    {
        return new LatchWrapper(1);
    }

    private LatchWrapper(int count)
    {
        this.latch = new CountDownLatch(count);
    }

    private void verifyLatch()
    {
        // Expects exactly one outstanding count at each callback. Any other count, including zero,
        // is logged as an error along with this object's description.
        if (latch.getCount() != 1)
        {
            LOG.e("latch.getCount() != 1 | possible error in callbacks");
            LOG.e("" + this.toString());
        }
    }

    /* ********************************************
     *  Callbacks
     */

    public void actionDidFail(String enumName)
    {
        // A callback that arrives before waitForResult starts its duration from now; without this,
        // the duration would be the full epoch time in milliseconds.
        if (waitStartedAt == 0)
        {
            LOG.w("waitStartedAt == 0, make sure to call waitForResult() before callbacks");
            waitStartedAt = System.currentTimeMillis();
        }

        verifyLatch();
        // The result is added before countDown, so the waiting thread sees it once await returns.
        results.add(new ResultContainer(enumName, FAIL, System.currentTimeMillis() - waitStartedAt));
        // Sticky: once any callback fails, wasFailure stays true even if later callbacks succeed.
        hasAnyFail = true;
        latch.countDown();
    }

    public void actionDidSucceed(String enumName)
    {
        if (waitStartedAt == 0)
        {
            LOG.w("waitStartedAt == 0, make sure to call waitForResult() before callbacks");
            waitStartedAt = System.currentTimeMillis();
        }

        verifyLatch();
        results.add(new ResultContainer(enumName, SUCCESS, System.currentTimeMillis() - waitStartedAt));
        latch.countDown();
    }

    public void onFailure(Enum callback, String debugMessage)
    {
        // The stored message takes the form NAME | debugMessage.
        this.actionDidFail(callback.name() + " | " + debugMessage);
    }

    public void onSuccess(Enum successEnum)
    {
        this.actionDidSucceed(successEnum.name());
    }

    public void resetDuration()
    {
        // Restarts the clock, so durations recorded after this call are measured from this moment.
        this.waitStartedAt = System.currentTimeMillis();
    }

    public String waitForResult()
    {
        // Overwrites any start time that an early callback set.
        this.waitStartedAt = System.currentTimeMillis();

        try
        {
            // Waits with no timeout. If interrupted, it prints the trace and returns whatever
            // results have been collected so far.
            latch.await();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return StringUtils.concatWithNewlines(results);
    }

    public boolean wasFailure()
    {
        return hasAnyFail;
    }

    /**
     * Holds one callback's outcome. Its text form reads, for example, S: true M: NAME D: followed
     * by the formatted duration.
     */
    private static class ResultContainer
    {
        public final String message;
        public final boolean success;
        public final long duration;

        private ResultContainer(String message, boolean success, long duration)
        {
            this.message = message;
            this.success = success;
            this.duration = duration;
        }

        @Override
        public String toString()
        {
            return "S: " + this.success + " M: " + this.message + " D: " + TimeValueUtils.createGoodReadStringFromDuration(duration);
        }
    }





}

/*
 * Lets one thread block until a fixed number of callbacks have reported success or failure,
 * recording each report's message, outcome and time since waiting began. The count is 1 for
 * singleCount or the number of enum constants passed to forEnum. Once every report has counted
 * down the latch, waitForResult returns the collected results joined with newlines. Callers are
 * expected to call waitForResult before the callbacks fire; a callback that arrives first starts
 * the clock itself.
 */
package co.syvizo.a.util;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.time.TimeValueUtils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class LatchWrapper
{
    private static final boolean FAIL = false;
    private static final boolean SUCCESS = true;

    private static final LLog LOG = LLogImpl.getLogger(LatchWrapper.class);


    private final  CountDownLatch latch;
    private        ArrayList<ResultContainer> results = new ArrayList<ResultContainer>();
    /**
     * Zero means no start time is set yet; both callbacks test for it.
     */
    private long   waitStartedAt;
    /**
     * After any failure is reported this stays true for the wrapper's lifetime.
     */
    private boolean hasAnyFail = false;

    private LatchWrapper(int totalLatchCount)
    {
        latch = new CountDownLatch(totalLatchCount);
    }

    public static LatchWrapper singleCount()
    {
        return new LatchWrapper(1);
    }

    public static LatchWrapper forEnum(Enum[] totalSteps)
    {
        // For an enum with three constants the latch needs three onSuccess or onFailure calls
        // before waitForResult returns.
        return new LatchWrapper(totalSteps.length);
    }

    public void resetDuration()
    {
        this.waitStartedAt = System.currentTimeMillis();
    }

    public String waitForResult()
    {
        // Overwrites any start time a callback set earlier, so durations of later reports are
        // measured from here.
        this.waitStartedAt = System.currentTimeMillis();

        try
        {
            this.latch.await();
        }
        catch (InterruptedException e)
        {
            // On interrupt the method stops waiting and returns whatever results have been
            // collected so far.
            e.printStackTrace();
        }

        return StringUtils.concatWithNewlines(results);
    }

    public void actionDidSucceed(String message)
    {
        if(this.waitStartedAt == 0)
        {
            LOG.w("waitStartedAt == 0, make sure to call waitForResult() before callbacks");
            this.waitStartedAt = System.currentTimeMillis();
        }

        verifyLatch();
        this.results.add(new ResultContainer(message, SUCCESS, System.currentTimeMillis() - this.waitStartedAt));
        this.latch.countDown();
    }

    public void actionDidFail(String message)
    {
        if(this.waitStartedAt == 0)
        {
            LOG.w("waitStartedAt == 0, make sure to call waitForResult() before callbacks");
            this.waitStartedAt = System.currentTimeMillis();
        }

        verifyLatch();
        this.results.add(new ResultContainer(message, FAIL, System.currentTimeMillis() - this.waitStartedAt));
        hasAnyFail = true;
        this.latch.countDown();
    }



    public boolean wasFailure()
    {
        return hasAnyFail;
    }

    private void verifyLatch()
    {
        // Logs an error unless exactly one count remains, so on a forEnum latch every report but
        // the last triggers it, as does a second report on a singleCount latch.
        if(this.latch.getCount() != 1)
        {
            LOG.e("latch.getCount() != 1 | possible error in callbacks");
            LOG.e("" + this.toString());
        }
    }



    // ###########################################################################################
    //
    //  Enum Methods
    //
    // ###########################################################################################
    
    public void onSuccess(Enum currentlyExecuting)
    {
        actionDidSucceed(currentlyExecuting.name());
    }
    
    public void onFailure(Enum currentlyExecuting, String additionalErrorInfo)
    {
        // The message becomes "<constant name> | <additional info>", for example "STEP_A |
        // timeout".
        actionDidFail(currentlyExecuting.name() + " | " + additionalErrorInfo);
    }







    // ###########################################################################################
    //
    //  Inner Classes
    //
    // ###########################################################################################


    private static class ResultContainer
    {
        public final String  message;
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
            return "S: " + success + " M: " + message + " D: " + TimeValueUtils.durationToLogString(this.duration);
        }
    }


}

/*
 * Offers development helpers: wait overloads that forward to a min/max variant, an unbiased
 * bounded random long, and noteIsDevDevice. noteIsDevDevice logs a detected development device and
 * then runs a series of demo hooks with the given Context. The static fields hold log-throttling
 * state shared by all callers.
 */
package co.syvizo.m.application.log.loggers;

import android.content.Context;

import co.syvizo.m.application.device.DeviceIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.jira.Droid1000_UnifiedStudy;
import co.syvizo.m.jira.Droid123_CuriousFluffySheep;
import co.syvizo.m.jira.Droid474_StudyMode;
import co.syvizo.m.jira.Droid545_IsTtsDisabled;
import co.syvizo.m.jira.Droid747_UserRegistration;
import co.syvizo.m.jira.Droid769_ServiceRelease;
import co.syvizo.m.jira.Droid818_Checkpoints;
import co.syvizo.m.jira.Droid942_Dormant;

import java.util.Random;

public class DevelopmentUtils {

    private static final LLog LOG = LLogImpl.getLogger(DevelopmentUtils.class, true);
    private static final LLog LOG_NO_FILTER = LLogImpl.getLogger(DevelopmentUtils.class);

    private static final Random random = new Random();
    private static boolean logOnce = false;
    private static long lastLog = 0L;

    public static void randomWaitOnDevelop() {
        // Defaults the range to min 0 and max 5000.
        randomWaitOnDevelop(0L, 5000L);
    }

    public static void randomWaitOnDevelop(long max) {
        randomWaitOnDevelop(0, max);
    }

    public static void randomWaitOnDevelop(long min, long max)
    {
    }

    /**
     * Returns a uniformly distributed non-negative value below n,
     * discarding draws that would bias the modulo result.
     */
    private static long nextLong(Random rand, long n) {
        long bits;
        long val;
        // The loop condition overflows to negative when bits lies in the final partial block above
        // the largest multiple of n. With n = 10 and bits = 2^63-1, val is 7 and bits - 7 + 9
        // exceeds Long.MAX_VALUE, so that draw is rejected.
        do {
            // Shifting left and then logically right clears the sign bit, giving 0..2^63-1; n must
            // be positive, since an n of 0 makes the remainder throw ArithmeticException.
            bits = rand.nextLong() << 1 >>> 1;
            val = bits % n;
        } while (bits - val + (n - 1L) < 0L);
        return val;
    }

    public static void penaltyDbWait(boolean isInsert)
    {
    }

    public static void exactWaitOnDevelop(long milis)
    {
        // Passing milis as both bounds collapses the range to a single value.
        randomWaitOnDevelop(milis, milis);
    }

    public static void noteIsDevDevice(String tag_id, Context context)
    {
        // lastLog starts at 0, so the first call logs; later calls log at most once per 30000 of
        // currentTimeMillis.
        if (lastLog + 30000 < System.currentTimeMillis())
        {
            LOG.i("Detected development device " + DeviceIdentifier.from(tag_id) + " from init");
            lastLog = System.currentTimeMillis();
        }

        // Only the first call ever logs through LOG_NO_FILTER.
        if (! logOnce)
        {
            LOG_NO_FILTER.i("isDevelopmentDevice() == true");
            logOnce = true;
        }

        // The demo hooks run on every call, whatever the throttling above decided.
        Droid123_CuriousFluffySheep.runDemo(context);
        Droid545_IsTtsDisabled.runDemo(context);
        Droid474_StudyMode.runDemo(context);
        Droid747_UserRegistration.runDemo(context);
        Droid769_ServiceRelease.runDemo(context);
        Droid818_Checkpoints.runDemo(context);
        Droid942_Dormant.runDemo(context);
        Droid1000_UnifiedStudy.runDemo(context);
    }
}

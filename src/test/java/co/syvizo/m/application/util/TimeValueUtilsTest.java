/*
 * Checks that both TimeValueUtils conversions use UTC whatever the default time zone is, by
 * running them with the default set to Europe/Berlin and then restoring it.
 */
package co.syvizo.m.application.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeValueUtilsTest {

    @Test
    public void extendedUtcStringIsInUtcOnADeviceInAnotherZone() {
        TimeZone before = TimeZone.getDefault();
        // In a zone with an offset, any use of local time would shift the result by whole hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // 1412682546099 is 2014-10-07 11:49:06.099 UTC (13:49 in Berlin)
            assertEquals("2014-10-07T11:49:06.099Z", TimeValueUtils.epochToExtendedUtc(1412682546099L));
            // Parsing must return the exact input value, so milliseconds survive both directions.
            assertEquals(1412682546099L, TimeValueUtils.extendedUtcToEpoch("2014-10-07T11:49:06.099Z"));
        } finally {
            // Restored in finally so the changed default cannot leak into other tests in the same
            // JVM.
            TimeZone.setDefault(before);
        }
    }
}

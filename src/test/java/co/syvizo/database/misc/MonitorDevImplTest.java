/*
 * Feeds MonitorDevImpl eleven identical QueryForId entries with a value of 5, calls evaluate, and
 * scans Robolectric's captured log for the line reporting their average and maximum.
 */
package co.syvizo.database.misc;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorDevImplTest {

    /** A development device's monitor keeps the timings, and evaluate logs their statistics once a batch is full. */
    @Test
    public void evaluateLogsTheStatisticsOfAFullBatch() {
        MonitorDevImpl monitor = new MonitorDevImpl();
        // The test expects eleven entries to fill a batch; because all values are equal, both
        // average and maximum are 5.
        for (int i = 0; i < 11; i++) {
            monitor.add(new PerformanceEntry(5, DbQueryIdent.QueryForId, Object.class));
        }

        monitor.evaluate();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // OR-ing across all captured items lets the expected line appear anywhere in the log.
            logged |= item.msg.contains("MonitorDevImpl AVG: 5 | MAX:5 | QueryForId");
        }
        assertTrue(logged);
    }
}

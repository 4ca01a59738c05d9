/*
 * Development Monitor that keeps the last 100 query timings in a ring buffer, reports each query
 * slower than a threshold as a DbQuerySlowException, and periodically logs the average, the
 * maximum and counts per query kind. add feeds both the slow-query check and the buffer, and
 * evaluate decides when log runs. disableLogging turns off storage and logging but leaves
 * slow-query reports on.
 */
package co.syvizo.database.misc;

import android.util.SparseArray;

import co.syvizo.database.exceptions.DbQuerySlowException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.HashMap;
import co.syvizo.m.application.log.LLogImpl;

public class MonitorDevImpl implements Monitor {

    private static final LLog LOG = LLogImpl.getLogger(MonitorDevImpl.class);

    /**
     * Milliseconds a query must exceed to be reported: 100 unless enableExceptionAboveThreshold
     * changes it, and 0 or less turns reports off.
     */
    private long defaultThreshold = 100;
    /**
     * evaluate logs at most once per this many milliseconds.
     */
    private long defaultLogInterval = 10000;
    /**
     * evaluate also requires more than this many entries added since the last log.
     */
    private long defaultLogBatch = 10;

    private long currentBatchSize = 0;
    /**
     * Starts at 0, so the first evaluate passes the time test at once and waits only on the batch
     * size.
     */
    private long lastLog;
    private boolean noLog;

    private int currentIndex = 0;

    private final int maxEntryCount = 100;
    /**
     * Keys 0 to 99 act as ring slots. After a wrap, append on a lower key replaces the entry
     * already held in that slot, so at most 100 entries are kept.
     */
    private final SparseArray<PerformanceEntry> entries = new SparseArray<PerformanceEntry>(maxEntryCount);

    @Override
    public void add(PerformanceEntry performanceEntry) {
        // Ring buffer: wrap around once the maximum entry count is reached
        if (currentIndex == maxEntryCount) {
            currentIndex = 0;
        }

        if (defaultThreshold > 0) {
            if (performanceEntry.aboveLimit(defaultThreshold)) {
                // At most maxExceptionCount reports are sent, since the counter is only ever
                // incremented and never reset.
                if (currentExceptionCount < maxExceptionCount) {

                    currentExceptionCount++;
                    DbQuerySlowException e = new DbQuerySlowException(performanceEntry);
                    ExceptionHandler.logAndSendException(e);

                }
            }
        }

        // Timings are stored, and log/evaluate do anything, only while noLog is false.
        if (!noLog) {
            entries.append(currentIndex, performanceEntry);
            currentIndex++;
            currentBatchSize++;
        }
    }

    @Override
    public void log() {

        if (!noLog) {
            currentBatchSize = 0;
            lastLog = System.currentTimeMillis();

            long sumDuration = 0;
            long maxDuration = 0;
            DbQueryIdent maxDurationIdent = null;
            int entryCount = 0;

            HashMap<DbQueryIdent, Integer> queryCounts = new HashMap<DbQueryIdent, Integer>();

            // Scans all 100 slots and skips empty ones, so the statistics cover up to the last 100
            // timings, not just the current batch.
            for (int i = 0; i < maxEntryCount; i++) {
                PerformanceEntry entry = entries.get(i);

                if (entry != null) {
                    sumDuration += entry.getDuration();
                    // Compares against maxDuration before it is updated, so the ident belongs to
                    // the longest entry; on a tie the earlier slot keeps it.
                    if (maxDurationIdent == null || entry.getDuration() > maxDuration) {
                        maxDurationIdent = entry.getIdent();
                    }
                    maxDuration = Math.max(maxDuration, entry.getDuration());
                    entryCount++;

                    // Count queries per ident
                    if (queryCounts.containsKey(entry.getIdent())) {
                        queryCounts.put(entry.getIdent(), queryCounts.get(entry.getIdent()) + 1);
                    } else {
                        queryCounts.put(entry.getIdent(), 1);
                    }

                }
            }

            // Prevents division by zero when nothing is stored; the average is then 0.
            if (entryCount == 0) {
                entryCount = 1;
            }

            // Integer division truncates: durations 10, 15 and 20 give 45 / 3 = 15, while 10 and
            // 15 give 12.
            long avgDuration = sumDuration / entryCount;

            LOG.i("AVG: " + avgDuration + " | MAX:" + maxDuration +  " | " + maxDurationIdent);

            for (DbQueryIdent key : queryCounts.keySet()) {
                LOG.v(key + " COUNT: " + queryCounts.get(key));
            }
        }
    }

    @Override
    public void disableLogging() {
        noLog = true;
    }

    @Override
    public void enableExceptionAboveThreshold(long thresholdMs) {
        this.defaultThreshold = thresholdMs;
    }

    /**
     * Caps slow-query reports; setExceptionLimit can change the cap even after reports were
     * already sent.
     */
    private long maxExceptionCount = 10;
    private long currentExceptionCount;

    @Override
    public void setExceptionLimit(long defaultExceptionLimit) {
        this.maxExceptionCount = defaultExceptionLimit;
    }

    @Override
    public void evaluate() {
        // Example: with lastLog at 10000 ms and 11 entries added since, a call at 20001 ms logs.
        // At 20000 ms, or with only 10 entries, it does not.
        if (!noLog && this.lastLog + defaultLogInterval < System.currentTimeMillis()) {
            if (currentBatchSize > defaultLogBatch) {
                log();
            }
        }

    }

}

/*
 * Turns the metric-by-entry Float[][] from MathStatisticsDataCreator into a list of
 * ProgressStatisticsEntry objects for charting. Each querying factory asks for data from time 0 up
 * to the current time. They differ only in the puzzle mode and type they pass, which are null
 * where not given. The design-time factory returns empty statistics and makes no query.
 */
package co.syvizo.m.success.graph.math;

import android.content.Context;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleType;
import co.syvizo.m.success.math.MathStatisticsDataCreator;

import java.util.ArrayList;
import java.util.List;

public final class MathProgressStatistics {

    private static final LLog LOG = LLogImpl.getLogger(MathProgressStatistics.class);

    private final List<ProgressStatisticsEntry> entries;

    /**
     * Row indices into the source array: each row holds one metric, and each column holds one
     * entry.
     */
    private static final int SMOOTHED_DURATION = 0;
    private static final int SMOOTHED_END_LEVEL = 1;
    private static final int TARGET_DURATION = 2;
    private static final int RAW_DURATION = 3;
    private static final int RAW_END_LEVEL = 4;

    private MathProgressStatistics(List<ProgressStatisticsEntry> entries) {
        this.entries = entries;
    }

    public static MathProgressStatistics getStatisticsForMathType(PuzzleMode puzzleMode, PuzzleType puzzleType) {
        Float[][] oldStats = MathStatisticsDataCreator.getMathProgressData(puzzleMode, puzzleType, 0L, System.currentTimeMillis());
        return convertStatisticsFromOldImplementation(oldStats);
    }

    private static MathProgressStatistics convertStatisticsFromOldImplementation(Float[][] progressData) {
        List<ProgressStatisticsEntry> entries = new ArrayList<ProgressStatisticsEntry>();

        // Array needs five rows
        if (progressData.length >= 5) {
            // Row 0 sets the entry count, so every other row must be at least as long. Each Float
            // is unboxed, so a null cell throws NullPointerException. A 5 by 3 array yields three
            // entries, and entry 1 takes column 1 of each row.
            for (int i = 0; i < progressData[0].length; i++) {
                ProgressStatisticsEntry progressStatisticsEntry = new ProgressStatisticsEntry();
                progressStatisticsEntry.setSmoothedDuration(progressData[SMOOTHED_DURATION][i]);
                progressStatisticsEntry.setTargetDuration(progressData[TARGET_DURATION][i]);
                progressStatisticsEntry.setSmoothedEndLevel(progressData[SMOOTHED_END_LEVEL][i]);
                progressStatisticsEntry.setDuration(progressData[RAW_DURATION][i]);
                progressStatisticsEntry.setEndLevel(progressData[RAW_END_LEVEL][i]);
                entries.add(progressStatisticsEntry);
            }
        } else {
            // With fewer than five rows the result is empty statistics rather than null, so
            // callers see size 0.
            LOG.e("Old statistics are corrupt, can not convert.");
        }

        return new MathProgressStatistics(entries);
    }

    public static MathProgressStatistics getStatisticsForMathType(Context context, PuzzleType puzzleType) {
        Float[][] oldStats = MathStatisticsDataCreator.getMathProgressData(null, puzzleType, 0L, System.currentTimeMillis());
        return convertStatisticsFromOldImplementation(oldStats);
    }

    public static MathProgressStatistics getStatistics(Context context) {
        Float[][] oldStats = MathStatisticsDataCreator.getMathProgressData(null, null, 0L, System.currentTimeMillis());
        return convertStatisticsFromOldImplementation(oldStats);
    }

    public static MathProgressStatistics getStatistics_DesignTimeData() {
        return new MathProgressStatistics(new ArrayList<ProgressStatisticsEntry>());
    }

    public int size() {
        if (entries == null) {
            LOG.e("Check how called this before set");
            return 0;
        } else {
            return getEntries().size();
        }
    }

    /**
     * Returns the internal list itself, so changes a caller makes reach this object. Only the null
     * case returns a fresh empty list.
     */
    public List<ProgressStatisticsEntry> getEntries() {
        if (entries == null) {
            LOG.e("Check how called this before set");
            return new ArrayList<ProgressStatisticsEntry>();
        }

        return entries;
    }

}

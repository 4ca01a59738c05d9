/*
 * Converts the two-dimensional Float array returned by MathStatisticsDataCreator into a list of
 * ProgressStatisticsEntry. The three factories differ only in which mode and type filters they
 * pass (null where none is given), and each passes 0 and the current time in milliseconds. Each
 * row of the array is one series, picked by the index constants, and each column is one data
 * point. The converter always builds a non-null list, which is empty when the array has too few
 * rows.
 */
package co.syvizo.modules.graph.math;

import android.content.Context;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;
import co.syvizo.modules.statistics.math.MathStatisticsDataCreator;

import java.util.ArrayList;
import java.util.List;

public final class MathProgressStatistics {

    // Static final
    private static final LLog LOG = LLog.getLogger(MathProgressStatistics.class);

    /**
     * Row indexes into the raw array; the raw rows come after the smoothed and target rows.
     */
    private static final int SMOOTHED_DURATION = 0;
    private static final int SMOOTHED_END_LEVEL = 1;
    private static final int TARGET_DURATION = 2;
    private static final int RAW_DURATION = 3;
    private static final int RAW_END_LEVEL = 4;

    private final List<ProgressStatisticsEntry> entries;

    private MathProgressStatistics(List<ProgressStatisticsEntry> entries) {
        this.entries = entries;
    }

    public static MathProgressStatistics getStatisticsForMathType(Context context, PUZZLE_MODE puzzleMode, PUZZLE_TYPE type) {
        Float[][] oldStats = MathStatisticsDataCreator.getMathProgressData(puzzleMode, type, 0, System.currentTimeMillis());
        return convertStatisticsFromOldImplementation(oldStats);
    }

    public static MathProgressStatistics getStatisticsForMathType(Context context, PUZZLE_TYPE type) {
        Float[][] oldStats = MathStatisticsDataCreator.getMathProgressData(null, type, 0, System.currentTimeMillis());
        return convertStatisticsFromOldImplementation(oldStats);
    }

    public static MathProgressStatistics getStatistics(Context context) {
        Float[][] oldStats = MathStatisticsDataCreator.getMathProgressData(null, null, 0, System.currentTimeMillis());
        return convertStatisticsFromOldImplementation(oldStats);
    }

    /**
     * Take the stuff as Java 2D array and create nice entries
     *
     * @param progressData Raw Data
     * @return the converted statistics
     */
    private static MathProgressStatistics convertStatisticsFromOldImplementation(Float[][] progressData) {
        // what's inside?
        // [0] - smoothed duration, y-axis [1]
        // [1] - smoothed end level, y-axis [2]
        // [2] - target duration, y-axis [1]
        // [3] - duration, y-axis [1]
        // [4] - end level, y-axis[2]
        // [0][] - x axis

        // data[y][x]

        List<ProgressStatisticsEntry> entries = new ArrayList<ProgressStatisticsEntry>();

        // At least five rows are needed because the highest index used is 4; with fewer rows the
        // error is logged and an empty list is returned. The column count is taken from row 0, so
        // a shorter row throws ArrayIndexOutOfBoundsException, and a null cell throws
        // NullPointerException when it is unboxed into a float setter.
        if (progressData.length > RAW_END_LEVEL) {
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
            LOG.e("Old statistics are corrupt, can not convert.");
        }

        return new MathProgressStatistics(entries);
    }

    public List<ProgressStatisticsEntry> getEntries() {
        if (this.entries == null) {
            LOG.e("Check how called this before set");
            return new ArrayList<ProgressStatisticsEntry>();
        }

        return entries;
    }

    public int size() {
        if (this.entries == null) {
            LOG.e("Check how called this before set");
            return 0;
        }

        return getEntries().size();
    }
}

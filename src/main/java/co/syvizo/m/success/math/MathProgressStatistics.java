/*
 * Holds the per-round entries for the math progress chart. Each database-backed factory queries
 * MathStatisticsDataCreator over rounds from timestamp 0 to now, optionally narrowed by puzzle
 * mode and type. It converts the five parallel Float arrays that come back into one
 * ProgressStatisticsEntry per round. getEntries returns the held list itself.
 */
package co.syvizo.m.success.math;

import android.content.Context;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.success.graph.ProgressStatisticsEntry;

import java.util.ArrayList;
import java.util.List;

public final class MathProgressStatistics
{
    private static final LLog LOG = LLogImpl.getLogger(MathProgressStatistics.class);
    private final List<ProgressStatisticsEntry> entries;
    /**
     * Row indices into the Float[][] from getMathProgressData, in its documented order: smoothed
     * duration, smoothed level, target, duration, level.
     */
    private static final int SMOOTHED_DURATION = 0;
    private static final int SMOOTHED_END_LEVEL = 1;
    private static final int TARGET_DURATION = 2;

    private static final int RAW_DURATION = 3;
    private static final int RAW_END_LEVEL = 4;

    private MathProgressStatistics(List<ProgressStatisticsEntry> entries)
    {
        this.entries = entries;
    }

    // ################################################################
    // Old Implementation
    // ################################################################

    private static MathProgressStatistics convertStatisticsFromOldImplementation(Float[][] statistics)
    {
        List<ProgressStatisticsEntry> entries = new ArrayList<>();

        // An SQL failure upstream yields an empty array, which lands here and gives empty
        // statistics instead of an exception.
        if(statistics.length < 4)
        {
            LOG.e("Old statistics are corrupt, can not convert.");
        }
        else
        {
            // Row 0 sets the entry count, and every row is read at the same index i, since the
            // rows are parallel arrays with one value per round.
            for (int i = 0; i < statistics[0].length; i++)
            {
                ProgressStatisticsEntry entry = new ProgressStatisticsEntry();
                entry.setSmoothedDuration(statistics[SMOOTHED_DURATION][i]);
                entry.setTargetDuration(statistics[TARGET_DURATION][i]);

                entry.setSmoothedEndLevel(statistics[SMOOTHED_END_LEVEL][i]);
                entry.setDuration(statistics[RAW_DURATION][i]);
                entry.setEndLevel(statistics[RAW_END_LEVEL][i]);

                entries.add(entry);
            }
        }

        return new MathProgressStatistics(entries);
    }

    // ################################################################
    // Public
    // ################################################################

    public static MathProgressStatistics getStatistics(Context context)
    {
        // Null mode and type leave the query unfiltered, and start 0 with the current time covers
        // every stored round. Without a type filter, each level is the sum of the latest level of
        // every puzzle type.
        return convertStatisticsFromOldImplementation(
                MathStatisticsDataCreator.getMathProgressData(null, null, 0, System.currentTimeMillis()));

    }

    public static MathProgressStatistics getStatisticsForMathType(Context context, PuzzleType type)
    {
        // Filtering by type makes each level that round's own end level rather than a sum across
        // types.
        return convertStatisticsFromOldImplementation(
                MathStatisticsDataCreator.getMathProgressData(null, type, 0, System.currentTimeMillis()));
    }

    public static MathProgressStatistics getStatisticsForMathType(PuzzleMode puzzleMode, PuzzleType puzzleType)
    {
        return convertStatisticsFromOldImplementation(
                MathStatisticsDataCreator.getMathProgressData(puzzleMode, puzzleType, 0, System.currentTimeMillis()));
    }

    /**
     * Empty entries, so a chart can be drawn without any database query.
     */
    public static MathProgressStatistics getStatistics_DesignTimeData()
    {
        return new MathProgressStatistics(new ArrayList<ProgressStatisticsEntry>());
    }

    public List<ProgressStatisticsEntry> getEntries()
    {
        // Falls back to a fresh empty list, so callers such as the chart drawer can iterate
        // without a null check.
        if(this.entries == null)
        {
            LOG.e("Check how called this before set");
            return new ArrayList<>();
        }
        else
        {
            return this.entries;
        }
    }

    public int size()
    {
        if(this.entries == null)
        {
            LOG.e("Check how called this before set");
            return 0;
        }
        else
        {
            return getEntries().size();
        }


    }
}

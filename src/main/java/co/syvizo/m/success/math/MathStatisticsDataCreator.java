package co.syvizo.m.success.math;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static methods for analyzing all Rounds in the current database
 */
public class MathStatisticsDataCreator
{
    private static final LLog LOG = LLogImpl.getLogger(MathStatisticsDataCreator.class);

    // ################################################################
    // Constructor
    // ################################################################

    private MathStatisticsDataCreator()
    {
        // No public constructor
    }

    // ################################################################
    // Analyze Data
    // ################################################################

    /**
     * If comparing old level to new level, try to experimentaly
     * guess, if old level could be from higher level.
     *
     * @param oldLevel old level
     * @param oldTargetDuration old target duration
     * @param newTargetDuration  new target duration
     * @return calculated level
     */
    public static int adaptLevel(int oldLevel, int oldTargetDuration, int newTargetDuration)
    {
        // When the target dropped, scales the level by new/old target: level 10 with target 4000
        // to 3000 gives round(7.5) = 8. A zero or rising target leaves the level unchanged.
        int newLevel = oldLevel;

        if (oldTargetDuration == 0 || newTargetDuration == 0 || newTargetDuration > oldTargetDuration)
        {
            return oldLevel;
        }

        float dif = newTargetDuration / (float) oldTargetDuration;
        newLevel = Math.round(dif * oldLevel);

        return newLevel;
    }


    // ################################################################
    // Math Progress both
    // ################################################################

    private static Float[][] analyzeProgressData(GenericRawResults<String[]> rawResults, boolean ignoreIndividuelLevelChanges) throws SQLException
    {
        // Walks the rows in query order and builds five parallel lists. The moving averages
        // restart whenever the target duration changes.
        ArrayList<Float> smoothedDurationsData = new ArrayList<>();
        ArrayList<Float> smoothedLevelData = new ArrayList<>();
        ArrayList<Float> targetDurations = new ArrayList<>();

        ArrayList<Float> durations = new ArrayList<>();
        ArrayList<Float> levels = new ArrayList<>();

        List<String[]> databaseResults = rawResults.getResults();
        int size = databaseResults.size();
        Iterator<String[]> iterator = databaseResults.iterator();

        //calculate a window to calculate the moving average over
        int sizeDurationWindow = Math.max(4, (int) Math.floor(size * 0.2f));
        // Both windows are 20% of the row count, at least 4: 50 rows give 10, and 12 rows give 4.
        int sizeLevelWindow = Math.max(4, (int) Math.floor(size * 0.2f));
        // Starting at 0 makes the first row always count as a target change.
        int currentTargetDuration = 0;

        int durationCounter = 0;
        int levelCounter = 0;

        int durationIndex = 0;
        int levelIndex = 0;

        //keep the sum up to date
        int durationAverage = 0;
        int levelAverage = 0;

        // Ring buffers; slots not yet written hold 0, so removing them from the sum changes
        // nothing.
        int[] durationMovingAverageWindow = new int[sizeDurationWindow];
        int[] levelMovingAverageWindow = new int[sizeLevelWindow];

        // TypeLevel HashMap to save level of each PuzzleType individually.
        HashMap<PuzzleType, Integer> typeLevelHashMap = new HashMap<>();

        // Only fill HashMap and initialize elements when this data is requested
        if (ignoreIndividuelLevelChanges == true)
        {
            for (PuzzleType type : PuzzleType.values())
            {
                // Every type starts at level 0, so types never played add 0 to the summed level.
                typeLevelHashMap.put(type, 0);
            }
        }

        try
        {
            while (iterator.hasNext())
            {
                String[] resultArray = iterator.next();  // [0] duration, [1] end level, [2] target duration, [3] puzzle type

                //parse each field to it's correct datatype, independently of what the database saved
                int duration = Integer.parseInt(resultArray[0]);
                int level = Integer.parseInt(resultArray[1]);
                int newTargetDuration = Integer.parseInt(resultArray[2]);
                PuzzleType puzzleType = PuzzleType.valueOf(resultArray[3]);

                // A new target starts a fresh average: windows, counters and sums are reset. Other
                // types' stored levels are rescaled to the new target, and the current type's
                // level is replaced by this row just after.
                if (newTargetDuration != currentTargetDuration)
                {
                    durationMovingAverageWindow = new int[sizeDurationWindow];
                    levelMovingAverageWindow = new int[sizeLevelWindow];

                    durationIndex = 0;
                    levelIndex = 0;

                    //only adapt level if level of another types needs to changed.
                    if (ignoreIndividuelLevelChanges == true)
                    {
                        //only adapt level of each individuel math type
                        for (Map.Entry<PuzzleType, Integer> puzzleTypeLevel : typeLevelHashMap.entrySet())
                        {
                            // don't adapt level of current type of this loop
                            if (puzzleTypeLevel.getKey() != puzzleType)
                            {
                                // On the first change currentTargetDuration is 0, so adaptLevel
                                // returns the levels unchanged.
                                int adaptedLevel = adaptLevel(puzzleTypeLevel.getValue(), currentTargetDuration, newTargetDuration);
                                typeLevelHashMap.put(puzzleTypeLevel.getKey(), adaptedLevel);
                            }
                        }
                    }

                    durationCounter = 0;
                    levelCounter = 0;

                    currentTargetDuration = newTargetDuration;

                    durationAverage = 0;
                    levelAverage = 0;
                }

                // The counter grows up to the window size and then stays. Early averages therefore
                // divide by the rows seen so far: after 2 rows with window 4, the average is sum /
                // 2.
                if (durationCounter < sizeDurationWindow)
                {
                    durationCounter++;
                }

                if (levelCounter < sizeLevelWindow)
                {
                    levelCounter++;
                }

                // The index advances before writing, so it points at the oldest slot, whose value
                // is taken out of the sum before being overwritten.
                durationIndex++;
                levelIndex++;

                durationIndex = durationIndex % sizeDurationWindow;
                levelIndex = levelIndex % sizeLevelWindow;

                durationAverage -= durationMovingAverageWindow[durationIndex];
                levelAverage -= levelMovingAverageWindow[levelIndex];

                // A duration above 2.5 times the target is replaced by the target; with target
                // 2000, a duration of 6000 becomes 2000. The raw list stores the capped value.
                if (duration > 2.5f * currentTargetDuration)
                {
                    duration = currentTargetDuration;
                }

                // Across all types, the plotted level is the sum of each type's latest, possibly
                // rescaled, level.
                if (ignoreIndividuelLevelChanges == true)
                {
                    // get last level of specific puzzle type
                    // and overwrite it with level of new round
                    typeLevelHashMap.put(puzzleType, level);

                    // sum all levels of each individual type to one level
                    level = sum(typeLevelHashMap);
                }

                durationMovingAverageWindow[durationIndex] = duration;
                levelMovingAverageWindow[levelIndex] = level;

                durationAverage += duration;
                levelAverage += level;

                // smoothedData
                smoothedDurationsData.add(durationAverage / (float) durationCounter);
                smoothedLevelData.add(levelAverage / (float) levelCounter);
                targetDurations.add((float) currentTargetDuration);

                // rawData
                durations.add((float) duration);
                levels.add((float) level);
            }
        }
        catch (NumberFormatException e)
        {
            // A non-numeric field stops the walk, but the rows processed so far are still
            // returned.
            ExceptionHandler.logAndSendException(e);
        }

        // Row order must match the indices in MathProgressStatistics; each list holds one value
        // per processed row.
        return new Float[][] {
                smoothedDurationsData.toArray(new Float[smoothedLevelData.size()]),
                smoothedLevelData.toArray(new Float[smoothedLevelData.size()]),
                targetDurations.toArray(new Float[smoothedLevelData.size()]),
                durations.toArray(new Float[smoothedLevelData.size()]),
                levels.toArray(new Float[smoothedLevelData.size()])
        };
    }

    // ################################################################
    // Progress for all Math Types (both)
    // ################################################################

    /**
     * Returns {SmoothedDuration[], SmoothedLevel[], TargetDuration[], Duration[], Level[]}
     *
     * @param mode only data of this puzzle mode (if any)
     * @param puzzleType only data of this puzzle type (if any)
     * @param start only contain data not older than this timestamp
     * @param endTimestamp only contain data not newer than this timestamp
     */
    public static Float[][] getMathProgressData(PuzzleMode mode, PuzzleType puzzleType, long start, long endTimestamp)
    {
        try
        {
            QueryBuilder<PuzzleMathRound, Integer> pmqb = DaoManager.getPuzzleMathRoundDao().queryBuilder();
            // Column order matters, because analyzeProgressData reads each row by position.
            pmqb.selectColumns("duration", "endLevel", "targetDuration", "type");

            Where<PuzzleMathRound, Integer> pmw = pmqb.where();
            pmw.ge("startTime", start);
            pmw.and();
            pmw.le("startTime", endTimestamp);

            if (mode != null)
            {
                pmw.and();
                pmw.eq("mode", mode);
            }

            // With no type filter, levels are tracked per type and summed; with one type, the raw
            // level is used.
            boolean ignoreIndividuelLevelChanges = true;

            if (puzzleType != null)
            {
                pmw.and();
                pmw.eq("type", puzzleType);
                ignoreIndividuelLevelChanges = false;
            }

            pmw.and();
            // Only rounds solved without any wrong selection count.
            pmw.raw("`solutionType` = '" + PuzzleSolutionType.SOLVED + "'");

            pmw.and();
            pmw.raw("`wrongSelections` = 0");

            // The SQL is built as text and run raw, so rows come back as string arrays.
            String puzzleMathQuery = pmqb.prepareStatementString();
            LOG.v("Query database: " + puzzleMathQuery);
            return analyzeProgressData(DaoManager.getPuzzleMathRoundDao().queryRaw(puzzleMathQuery), ignoreIndividuelLevelChanges);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            // On a query failure this returns an empty array, which the converter turns into empty
            // statistics.
            return new Float[][] {};
        }
    }

    /**
     * Returns sum of integer values in hash map.
     *
     * @param values HashMap of values
     * @return sum of integer values
     */
    private static int sum(HashMap<PuzzleType, Integer> values)
    {
        // An empty map gives 0; int addition can wrap without error.
        int sum = 0;
        Iterator iterator = values.values().iterator();

        while (iterator.hasNext())
        {
            int value = (Integer) iterator.next();
            sum += value;
        }

        return sum;
    }

    // ################################################################
    // Nested
    // ################################################################

    public static class MathStatData
    {
        public Float[][] data;
        public String[] labels;
    }
}

package co.syvizo.controller;

import android.content.Context;
import android.text.format.Time;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.database.dao.NotificationDao;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.database.dao.UYBRuntimeExceptionDao;
import co.syvizo.database.model.NotificationItem;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_SOLUTION_TYPE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.modules.puzzle.data.PuzzleHelper;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.view.math.statistics.StatMode;
import co.syvizo.view.math.statistics.StatModeEver;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import co.syvizo.m.application.log.LLogImpl;

public class StatisticsController extends AbstractController {

    private static final LLog LOG = LLogImpl.getLogger(StatisticsController.class);

    private static final long LIFETIME_IN_HOURS_DIVIDEND = 3600000l;
    /**
     * 1440 minutes of 60000 ms each, that is 86,400,000 ms per day.
     */
    private static final long LIFETIME_IN_DAYS_DIVIDEND  = 1440 * 60000l;
    /**
     * 10080 minutes of 60000 ms each, that is 604,800,000 ms per week.
     */
    private static final long LIFETIME_IN_WEEKS_DIVIDEND = 10080 * 60000l;

    /**
     * Created once when the class loads and shared by all instances; every raw statistics query in
     * this class runs through it.
     */
    private static UYBRuntimeExceptionDao<PuzzleMathRound, Integer> mathRoundDao = createDao(PuzzleMathRound.class);

    private static final int DAYS_PER_MONTH = 30;
    private static final int WEEKS_PER_YEAR = 52;

    /**
     * Constructor
     * @param applicationContext
     * */
    public StatisticsController(Context applicationContext) {
        super(applicationContext);
    }

    /**
     * Count all rounds of maths
     * @return Number of Unlocks
     */
    public long countMathUnlocks() {
        return countMathUnlocks(0L);
    }

    /**
     *
     * Count rounds of maths after a specified time
     * @return Number
     */
    public long countMathUnlocks(long startTime)
    {
        long unlockCount = 0L;
        try
        {
            // On a database error the count stays 0, so callers cannot tell an error from no
            // rounds.
            unlockCount = PuzzleMathRoundDao.countMathRounds(startTime);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        return unlockCount;
    }

    /**
     * Count lockscreen vocabulary rounds after a specified time
     * @return Number of vocabulary rounds
     */
    public long countVocabularyUnlocks(long startTime)
    {
        long unlockCount = 0L;
        try
        {
            unlockCount = PuzzleVocabularyRoundDao.countLockscreenVocabularyRounds(startTime);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        return unlockCount;
    }

    /**
     * Count all unlocks
     * @return Number of Unlocks
     */
    public long countUnlocks() {
        return countUnlocks(0L);
    }

    /**
     * Counts all unlocks
     * @param startTime Ignore all rounds before this time
     * @return Counted rounds
     */
    public long countUnlocks(long startTime)
    {
        // Adds math rounds and lockscreen vocabulary rounds, each counted from the same startTime.
        return countMathUnlocks(startTime) + countVocabularyUnlocks(startTime);
    }

    /**
     * Counts unlocks per day depending on a time mode
     * @return Number of Unlocks in a day
     */
    public long countUnlocksPerDay(StatMode statMode) {
        long startTime = System.currentTimeMillis() - statMode.getStartTime();
        // Only math rounds are counted here, from the mode's start time onward.
        long totalUnlocks = countMathUnlocks(statMode.getStartTime());
        // The local startTime holds elapsed milliseconds, not a point in time. Days are floored
        // and kept at least 1; 36 hours gives 1 day, and an elapsed time under a day avoids
        // division by zero.
        long days = Math.max(startTime / LIFETIME_IN_DAYS_DIVIDEND, 1l);
        LOG.d("totalUnlocks " +totalUnlocks);
        LOG.d("startTime " + startTime);
        LOG.d("days " + days);

        Date time = new Date(statMode.getStartTime());
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTime(time);
        // Used for logging only; the result does not depend on it.
        LOG.d("Looking for Time: " + cal.get(Calendar.DAY_OF_MONTH) + "." + cal.get(Calendar.MONTH) + "1." + cal.get(Calendar.YEAR) + " Houre: " + cal.get(Calendar.HOUR_OF_DAY));
        return  Math.round(totalUnlocks / (double)days);
    }

    /**
     * Counts unlocks per day
     * @return Number of Unlocks in a day
     */
    public long countUnlocksPerDay()
    {
        return countUnlocksPerDay(new StatModeEver());
    }

    /**
     * Counts unlocks per hour
     * @return Number of Unlocks in an hour
     */
    public long countUnlocksPerHour()
    {
        long totalUnlocks = countMathUnlocks();
        // The added 1 avoids division by zero for a fresh install; a lifetime of 90 minutes gives
        // 1 + 1 = 2 hours.
        long hours = UYBApplication.appLifetime() / LIFETIME_IN_HOURS_DIVIDEND + 1;
        return Math.round(totalUnlocks / (double)hours);
    }

    /**
     * Counts unlocks per month
     * @return Number of Unlocks in a month
     */
    public long countUnlocksPerMonth()
    {
        long totalUnlocks = countMathUnlocks();
        // Months are taken as 30 days; a lifetime of 45 days gives 45 / 30 + 1 = 2 months.
        long months = UYBApplication.appLifetime() / LIFETIME_IN_DAYS_DIVIDEND /
                DAYS_PER_MONTH + 1;

        return Math.round(totalUnlocks / (double)months);
    }

    /**
     * Counts unlocks per week
     * @return Number of Unlocks in a week
     */
    public long countUnlocksPerWeek()
    {
        long totalUnlocks = countMathUnlocks();
        long weeks = UYBApplication.appLifetime() / LIFETIME_IN_WEEKS_DIVIDEND + 1;

        return Math.round(totalUnlocks / (double)weeks);
    }

    /**
     * Counts unlocks per year
     * @return Number of Unlocks in a year
     */
    public long countUnlocksPerYear()
    {
        long totalUnlocks = countMathUnlocks();
        // Despite its name, this holds years of 52 weeks (364 days), plus 1 to avoid division by
        // zero.
        long weeks = UYBApplication.appLifetime() / LIFETIME_IN_WEEKS_DIVIDEND /
                WEEKS_PER_YEAR + 1;

        return Math.round(totalUnlocks / (double)weeks);
    }

    /**
     * Returns number of unlocks, skipps and wrong guesses
     * @param puzzleType If "null", all puzzles are counted
     * @param startTime Ignore all puzzles before this time
     * @param endTime Ignore all puzzles after this time
     * @return {skipps, correct, wrong};
     */
    public int[] getSummary(PuzzleType puzzleType, long startTime, long endTime)
    {
        int skipps = 0;
        int correct = 0;
        int wrong = 0;

        try
        {
            List<PuzzleMathRound> result;
            // Only lockscreen rounds are counted, whether or not a type filter is given.
            if (puzzleType != null)
            {
                 result = PuzzleMathRoundDao.findRoundsWithTimesAndModeAndType(startTime, endTime, PUZZLE_MODE.LOCK_SCREEN, puzzleType);
            }
            else
            {
                result = PuzzleMathRoundDao.findRoundsWithTimesAndMode(startTime, endTime, PUZZLE_MODE.LOCK_SCREEN);
            }

            for (PuzzleMathRound round : result)
            {
                // Solution types other than SOLVED and SKIPPED are not counted in any of the three
                // totals.
                switch (round.getSolutionType())
                {
                    case SOLVED:
                        if (round.wasSolvedCorrectly())
                        {
                            correct++;
                        }
                        else
                        {
                            wrong++;
                        }
                        break;
                    case SKIPPED:
                        skipps++;
                        break;
                }
            }
        }
        catch (SQLException e)
        {
            // The query is the only step that throws here, so on error all three counts stay 0.
            ExceptionHandler.logAndSendException(e);
        }
        return new int[] { skipps, correct, wrong };
    }

    /**
     * Result data of a query
     */
    public static class MathStatData
    {
        /** Data of the query in order of the selected columns */
        public Float[][] data;
        /** Labels of the selection row */
        public String[] labels;
    }

    /**
     * Returns a set of stats grouped by two related database columns.
     * Transfered values {Group1, Group2, Unlocks, Skipps, Accuracy, Speed}
     * @param groupBy1 Column of the database to group by
     * @param groupBy2 Column of the data base that is related to groupBy1 to use as name as well
     * @return Query result
     */
    private MathStatData getUnlocksByDualGroup(String groupBy1, String groupBy2)
    {
        // The default label joins both group patterns with a space, for example "%m %Y".
        return getUnlocksByDualGroup(groupBy1, groupBy2, groupBy1 + " " + groupBy2);
    }

    /**
     * Returns a set of stats grouped by two related database columns.
     * Transfered values {Group1, Group2, Unlocks, Skipps, Accuracy, Speed}
     * @param groupBy1 Column of the database to group by
     * @param groupBy2 Column of the data base that is related to groupBy1 to use as name as well
     * @param groupByLabel Group by label to easy access additional information of such dual statistic
     * @return Query result
     */
    private MathStatData getUnlocksByDualGroup(String groupBy1, String groupBy2, String groupByLabel)
    {
        String query = context.getString(R.string.queryUnlocksByDualGroup);

        // Locale.US keeps the formatted arguments free of locale-specific digits or separators.
        // The query resource must take the group columns and the label in this order.
        query = String.format(Locale.US, query, groupBy1, groupBy2, groupByLabel);

        LOG.v("Query database: " + query);

        GenericRawResults<String[]> result = mathRoundDao.queryRaw(query);

        ArrayList<Float> groups1 = new ArrayList<Float>();
        ArrayList<Float> groups2 = new ArrayList<Float>();

        ArrayList<Float> unlocks = new ArrayList<Float>();
        ArrayList<Float> skipps  = new ArrayList<Float>();
        ArrayList<Float> accuracy = new ArrayList<Float>();
        ArrayList<Float> speed = new ArrayList<Float>();
        ArrayList<String> labels = new ArrayList<String>();

        // Raw columns are 0 accuracy, 1 speed, 2 skips, 3 unlocks, 4 group1, 5 group2, 6 label.
        // They are reordered into data as {group1, group2, unlocks, skips, accuracy, speed}. A
        // null numeric column becomes 0 and a null label becomes an empty string.
        for (String[] line : result)
        {
            if (line[4] == null)
            {
                groups1.add(0.0f);
            }
            else
            {
                groups1.add(Float.parseFloat(line[4]));
            }

            if (line[5] == null)
            {
                groups2.add(0.0f);
            }
            else
            {
                groups2.add(Float.parseFloat(line[5]));
            }

            if (line[2] == null)
            {
                skipps.add(0.0f);
            }
            else
            {
                skipps.add(Float.parseFloat(line[2]));
            }

            if (line[0] == null)
            {
                accuracy.add(0.0f);
            }
            else
            {
                accuracy.add(Float.parseFloat(line[0]));
            }

            if (line[1] == null)
            {
                speed.add(0.0f);
            }
            else
            {
                speed.add(Float.parseFloat(line[1]));
            }

            if (line[3] == null)
            {
                unlocks.add(0.0f);
            }
            else
            {
                unlocks.add(Float.parseFloat(line[3]));
            }

            if (line[6] == null)
            {
                labels.add("");
            }
            else
            {
                labels.add(line[6]);
            }
        }

        Float[] groups1Transfer = groups1.toArray(new Float[groups1.size()]);
        Float[] groups2Transfer = groups2.toArray(new Float[groups2.size()]);
        Float[] unlocksTransfer = unlocks.toArray(new Float[unlocks.size()]);
        Float[] skippsTransfer = skipps.toArray(new Float[skipps.size()]);
        Float[] accuracyTransfer = accuracy.toArray(new Float[accuracy.size()]);
        Float[] speedTransfer = speed.toArray(new Float[speed.size()]);
        String[] labelsTransfer = labels.toArray(new String[labels.size()]);


        MathStatData data = new MathStatData();

        data.data = new Float[][] { groups1Transfer, groups2Transfer, unlocksTransfer, skippsTransfer, accuracyTransfer, speedTransfer };
        data.labels = labelsTransfer;

        return data;
    }

    /**
     * Returns a stats grouped by a database column.
     * Transfered values {Group, Unlocks, Skipps, Accuracy, Speed}
     * @param groupBy Column of the database to group by
     * @return Query result
     */
    private MathStatData getUnlocksBySingleGroup(String groupBy)
    {
        // Passing groupBy as unixLabel makes each label the group value itself instead of a
        // formatted date.
        return getUnlocksBySingleGroup(groupBy, groupBy);
    }


    /**
     * Returns a stats grouped by a database column.
     * Transfered values {Group, Unlocks, Skipps, Accuracy, Speed}
     * @param groupBy Column of the database to group by
     * @param unixLabel Label in Date format to convert to readable date
     * @return Query result
     */
    private MathStatData getUnlocksBySingleGroup(String groupBy, String unixLabel)
    {
        String query = context.getString(R.string.queryUnlocksBySingleGroup);

        query = String.format(Locale.US, query, groupBy);

        LOG.v("Query database: " + query);

        GenericRawResults<String[]> result = mathRoundDao.queryRaw(query);

        ArrayList<Float> groups1 = new ArrayList<Float>();

        ArrayList<Float> unlocks = new ArrayList<Float>();
        ArrayList<Float> skipps  = new ArrayList<Float>();
        ArrayList<Float> accuracy = new ArrayList<Float>();
        ArrayList<Float> speed = new ArrayList<Float>();
        ArrayList<String> labels = new ArrayList<String>();

        // Raw columns are 0 accuracy, 1 speed, 2 skips, 3 unlocks, 4 group, 5 timestamp in
        // milliseconds. They are reordered into data as {group, unlocks, skips, accuracy, speed}.
        for (String[] line : result)
        {
            if (line[4] == null)
            {
                groups1.add(0.0f);
            }
            else
            {
                groups1.add(Float.parseFloat(line[4]));
            }

            if (line[2] == null)
            {
                skipps.add(0.0f);
            }
            else
            {
                skipps.add(Float.parseFloat(line[2]));
            }

            if (line[0] == null)
            {
                accuracy.add(0.0f);
            }
            else
            {
                accuracy.add(Float.parseFloat(line[0]));
            }

            if (line[1] == null)
            {
                speed.add(0.0f);
            }
            else
            {
                speed.add(Float.parseFloat(line[1]));
            }

            if (line[3] == null)
            {
                unlocks.add(0.0f);
            }
            else
            {
                unlocks.add(Float.parseFloat(line[3]));
            }

            if (line[5] == null)
            {
                labels.add("");
            }
            else
            {
                // Even when the label is taken from the group column, it is left empty if the
                // timestamp column is null.
                if (unixLabel.equals(groupBy))
                {
                    labels.add(line[4]);
                }
                else
                {
                    // The timestamp is formatted in UTC, so the label does not shift with the
                    // device time zone; unixLabel is a strftime pattern, as with "%a" for the
                    // weekday name.
                    Time time = new Time("UTC");
                    time.set(Long.parseLong(line[5]));
                    labels.add(time.format(unixLabel));
                }
            }
        }

        Float[] groups1Transfer = groups1.toArray(new Float[groups1.size()]);
        Float[] unlocksTransfer = unlocks.toArray(new Float[unlocks.size()]);
        Float[] skippsTransfer = skipps.toArray(new Float[skipps.size()]);
        Float[] accuracyTransfer = accuracy.toArray(new Float[accuracy.size()]);
        Float[] speedTransfer = speed.toArray(new Float[speed.size()]);
        String[] labelsTransfer = labels.toArray(new String[labels.size()]);


        MathStatData data = new MathStatData();

        data.data = new Float[][] { groups1Transfer, unlocksTransfer, skippsTransfer, accuracyTransfer, speedTransfer };
        data.labels = labelsTransfer;

        return data;
    }

    /**
     * Same as single Group but only for a specified amount of time
     */
    private MathStatData getUnlocksBySingleGroup(String groupBy, String unixLabel, long startTime)
    {
        String query = context.getString(R.string.queryUnlocksBySingleGroupTime);

        // The query resource must take the group pattern first and the start time second. The row
        // layout and labels match the untimed variant.
        query = String.format(Locale.US, query, groupBy, startTime);

        LOG.v("Query database: " + query);

        GenericRawResults<String[]> result = mathRoundDao.queryRaw(query);

        ArrayList<Float> groups1 = new ArrayList<Float>();

        ArrayList<Float> unlocks = new ArrayList<Float>();
        ArrayList<Float> skipps  = new ArrayList<Float>();
        ArrayList<Float> accuracy = new ArrayList<Float>();
        ArrayList<Float> speed = new ArrayList<Float>();
        ArrayList<String> labels = new ArrayList<String>();

        for (String[] line : result)
        {
            if (line[4] == null)
            {
                groups1.add(0.0f);
            }
            else
            {
                groups1.add(Float.parseFloat(line[4]));
            }

            if (line[2] == null)
            {
                skipps.add(0.0f);
            }
            else
            {
                skipps.add(Float.parseFloat(line[2]));
            }

            if (line[0] == null)
            {
                accuracy.add(0.0f);
            }
            else
            {
                accuracy.add(Float.parseFloat(line[0]));
            }

            if (line[1] == null)
            {
                speed.add(0.0f);
            }
            else
            {
                speed.add(Float.parseFloat(line[1]));
            }

            if (line[3] == null)
            {
                unlocks.add(0.0f);
            }
            else
            {
                unlocks.add(Float.parseFloat(line[3]));
            }

            if (line[5] == null)
            {
                labels.add("");
            }
            else
            {
                if (unixLabel.equals(groupBy))
                {
                    labels.add(line[4]);
                }
                else
                {
                    Time time = new Time("UTC");
                    time.set(Long.parseLong(line[5]));
                    labels.add(time.format(unixLabel));
                }
            }
        }

        Float[] groups1Transfer = groups1.toArray(new Float[groups1.size()]);
        Float[] unlocksTransfer = unlocks.toArray(new Float[unlocks.size()]);
        Float[] skippsTransfer = skipps.toArray(new Float[skipps.size()]);
        Float[] accuracyTransfer = accuracy.toArray(new Float[accuracy.size()]);
        Float[] speedTransfer = speed.toArray(new Float[speed.size()]);
        String[] labelsTransfer = labels.toArray(new String[labels.size()]);


        MathStatData data = new MathStatData();

        data.data = new Float[][] { groups1Transfer, unlocksTransfer, skippsTransfer, accuracyTransfer, speedTransfer };
        data.labels = labelsTransfer;

        return data;
    }

    /**
     * Returns a set of stats grouped by hour of the day. Transfered values {Hour, Unlocks, Skipps, Accuracy, Speed}
     * @return
     */
    public MathStatData getUnlocksOverHour()
    {
        // Groups by the two-digit hour and labels it with the hour in the %k format.
        return getUnlocksBySingleGroup("%H", "%k");
    }

    /**
     * Returns a set of stats grouped by hour of the day. Transfered values {Hour, Unlocks, Skipps, Accuracy, Speed}
     * @param statMode "Only the last ..." information counting
     * @return
     */
    public MathStatData getUnlocksOverHour(StatMode statMode)
    {
        // Same grouping as the untimed variant, but only rounds from the mode's start time onward.
        return getUnlocksBySingleGroup("%H", "%k", statMode.getStartTime());
    }

    /**
     * Returns a set of stats grouped by day of the week. Transfered values {Day, Unlocks, Skipps, Accuracy, Speed}
     * @return
     */
    public MathStatData getUnlocksOverDay()
    {
        return getUnlocksBySingleGroup("%w", "%a");
    }

    /**
     * Returns a set of stats grouped by month of the year. Transfered values {Month, Unlocks, Skipps, Accuracy, Speed}
     * @return
     */
    public MathStatData getUnlocksOverMonth()
    {
        return getUnlocksBySingleGroup("%m", "%h");
    }

    /**
     * Returns unlocks per month
     * @return all
     */
    public MathStatData getUnlocksPerMonth()
    {
        // Groups by month and year together, so the same month in different years stays separate.
        return getUnlocksByDualGroup("%m", "%Y");
    }

    /**
     * Returns unlocks per week
     * @return all
     */
    public MathStatData getUnlocksPerWeek()
    {
        // Groups by week number and year together, so week numbers from different years stay
        // separate.
        return getUnlocksByDualGroup("%W", "%Y");
    }

    /**
     * Returns unlocks per year
     * @return all
     */
    public MathStatData getUnlocksPerYear()
    {
        // The year value itself is used as its label.
        return getUnlocksBySingleGroup("%Y");
    }

    /**
     * Analyzes the given data set of unlocks and returns a set of values ready to plot.
     * Results are {averaged durations, envelope of endLevel as averages, targetDurations,
     *  instant durations, instant endLevels}
     *  Collects data from several rounds sorted by their targetDurations
     * @param data Raw data set
     * @param sumLevels Sum the last end levels of all puzzle types
     * @return Set of Values
     */
    private Float[][] analyzeProgressData(GenericRawResults<String[]> data, boolean sumLevels) throws SQLException
    {
        ArrayList<Float> durations = new ArrayList<Float>();
        ArrayList<Float> endLevels = new ArrayList<Float>();
        ArrayList<Float> targetDurations = new ArrayList<Float>();
        ArrayList<Float> instantDurations = new ArrayList<Float>();
        ArrayList<Float> instantEndLevels = new ArrayList<Float>();

        int lastTargetDuration = 0;
        int targetDurationCountDuration = 0;
        int targetDurationCountEndLevel = 0;
        int sumDurations = 0;
        int sumEndLevels = 0;

        List<String[]> results = data.getResults();
        Iterator<String[]> iterator = results.iterator();
        int length = results.size();
        // The moving-average window is 20% of all rows, but never fewer than 4; 30 rows give
        // floor(6.0) = 6, and 10 rows give floor(2.0) = 2, raised to 4.
        int chunkSizeDuration = (int) Math.max(4, Math.floor(length * 0.2f));
        int chunkSizeEndLevel = (int) Math.max(4, Math.floor(length * 0.2f));
        int indexDuration = 0;
        int indexEndLevel = 0;
        int[] cachedDurations = new int[chunkSizeDuration];
        int[] cachedEndLevels = new int[chunkSizeEndLevel];
        // Every PUZZLE_TYPE is seeded with 0 so that sum() and adaptLevel always find an entry,
        // even for types with no rows yet.
        HashMap<PUZZLE_TYPE, Integer> multiPuzzleEndLevels = new HashMap<>();
        if (sumLevels)
        {
            for (PUZZLE_TYPE type : PUZZLE_TYPE.values())
            {
                multiPuzzleEndLevels.put(type, 0);
            }
        }

        try
        {
            while (iterator.hasNext())
            {
                // Columns are read by position in the order set by selectColumns in getProgress:
                // duration, endLevel, targetDuration, type.
                String[] line = iterator.next();
                int duration = Integer.parseInt(line[0]);
                int sizeGrade = Integer.parseInt(line[1]);
                int targetDuration = Integer.parseInt(line[2]);
                PUZZLE_TYPE type = PUZZLE_TYPE.valueOf(line[3]);

                // A new targetDuration starts a fresh window, so averages never mix rows of
                // different targets. lastTargetDuration starts at 0, so the first row takes this
                // branch unless its target is 0.
                if (targetDuration != lastTargetDuration)
                {
                    targetDurationCountDuration = 0;
                    targetDurationCountEndLevel = 0;
                    cachedDurations = new int[chunkSizeDuration];
                    cachedEndLevels = new int[chunkSizeEndLevel];
                    sumDurations = 0;
                    sumEndLevels = 0;
                    indexDuration = 0;
                    indexEndLevel = 0;

                    // When summing, the stored levels of the other puzzle types are passed through
                    // PuzzleHelper.adaptLevel with the old and new target. The current row's type
                    // is skipped because its level is overwritten just below.
                    if (sumLevels)
                    {
                        for (Map.Entry<PUZZLE_TYPE, Integer> entry : multiPuzzleEndLevels.entrySet())
                        {
                            if (entry.getKey() != type)
                            {
                                int value = PuzzleHelper.adaptLevel(multiPuzzleEndLevels.get(entry.getKey()), lastTargetDuration, targetDuration);
                                multiPuzzleEndLevels.put(entry.getKey(), value);
                            }
                        }
                    }

                    lastTargetDuration = targetDuration;
                }

                // The divisor grows with each row until it reaches the window size, so the first
                // rows of a group are averaged over only the values seen so far rather than over
                // empty slots.
                if (targetDurationCountDuration < chunkSizeDuration)
                {
                    ++targetDurationCountDuration;
                }

                if (targetDurationCountEndLevel < chunkSizeEndLevel)
                {
                    ++targetDurationCountEndLevel;
                }

                // The ring index moves before the write, so the first value of each group lands in
                // slot 1. The value about to be overwritten is subtracted first, keeping
                // sumDurations equal to the sum of the window.
                ++indexDuration;
                indexDuration %= chunkSizeDuration;

                ++indexEndLevel;
                indexEndLevel %= chunkSizeEndLevel;

                sumDurations -= cachedDurations[indexDuration];
                sumEndLevels -= cachedEndLevels[indexEndLevel];

                // Durations above 2.5 times the target are replaced by the target, so one slow
                // round does not spike the average; with target 10, a duration of 26 becomes 10
                // and 25 is kept.
                if (duration > targetDuration * 2.5f)
                {
                    duration = targetDuration;
                }

                // The current type's level replaces its stored value, and the plotted level
                // becomes the sum over all types; with every type seeded at 0, a first row of
                // level 3 sums to 3.
                if (sumLevels)
                {
                    multiPuzzleEndLevels.put(type, sizeGrade);
                    sizeGrade = sum(multiPuzzleEndLevels);
                }

                cachedDurations[indexDuration] = duration;
                cachedEndLevels[indexEndLevel] = sizeGrade;

                sumDurations += duration;
                sumEndLevels += sizeGrade;

                float executeVale = sumDurations / (float)targetDurationCountDuration;
                float sizeGradeValue = sumEndLevels / (float)targetDurationCountEndLevel;

                durations.add(executeVale);
                endLevels.add(sizeGradeValue);


                targetDurations.add((float)targetDuration);

                instantDurations.add((float)duration);
                instantEndLevels.add((float)sizeGrade);
            }
        }
        catch (NumberFormatException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        Float[] returnDurations = durations.toArray(new Float[endLevels.size()]);
        Float[] returnEndLevels = endLevels.toArray(new Float[endLevels.size()]);
        Float[] returnTargetDurations = targetDurations.toArray(new Float[endLevels.size()]);
        Float[] returnInstantDurations = instantDurations.toArray(new Float[endLevels.size()]);
        Float[] returnInstantEndLevels = instantEndLevels.toArray(new Float[endLevels.size()]);

        return new Float[][] { returnDurations, returnEndLevels,
                returnTargetDurations, returnInstantDurations, returnInstantEndLevels };
    }

    /**
     * Sums up the values of a given map
     * @param levels Map of PUZZLE_TYPE - Integer
     * @return Sum of all values
     */
    private int sum(HashMap<PUZZLE_TYPE, Integer> levels)
    {
        int sum = 0;
        for (Integer integer : levels.values())
        {
            sum += integer;
        }
        return sum;
    }

    /**
     * Returns a compressed list of the solved math rounds to create a progress chart
     * @param mode Filter for puzzle round
     * @param type PuzzleType of the puzzle round, if null all types are summed up
     * @param startTime Ignore all rounds before this time
     * @param endTime Ignore all rounds after this time
     * @return Set of values as returned by analyzeProgressData
     */
    public Float[][] getProgress(PUZZLE_MODE mode, PuzzleType type, long startTime, long endTime)
    {

        try
        {
            QueryBuilder<PuzzleMathRound, Integer> query = mathRoundDao.queryBuilder();

            query.selectColumns("duration", "endLevel", "targetDuration", "type");
            // Both bounds are inclusive, so a round starting exactly at startTime or endTime is
            // included.
            Where<PuzzleMathRound, Integer> where = query.where();
            where.ge("startTime", startTime);
            where.and();
            where.le("startTime", endTime);

            if (mode != null)
            {
                where.and();
                where.eq("mode", mode);
            }

            if (type != null)
            {
                where.and();
                where.eq("type", type.getRawType());
            }

            //Filter Correct
            where.and();
            where.raw("`solutionType` = '" + PUZZLE_SOLUTION_TYPE.SOLVED + "'");
            where.and();
            where.raw("`wrongSelections` = 0");

            // The built query is run raw so rows arrive as String arrays in the selected column
            // order, which analyzeProgressData reads by index.
            String queryString = query.prepareStatementString();

            LOG.v("Query database: " + queryString);

            GenericRawResults<String[]> rawResult = mathRoundDao.queryRaw(queryString);

            // Without a type filter, rows of all types are mixed, so their end levels are summed
            // per type instead of taken singly.
            return analyzeProgressData(rawResult, type == null);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        // On a database error the caller gets an empty outer array, not five empty series.
        return new Float[0][];
    }

    /**
     * Returns all practice results
     * @param mode Filter for puzzle round
     * @param type PuzzleType of the puzzle round
     * @return Result array
     */
    public Float[][] getPracticeResults(PUZZLE_MODE mode, PUZZLE_TYPE type)
    {
        // The query resource takes the mode and type names as its two format arguments.
        String query = context.getString(R.string.queryPracticeResult, mode.name(), type.name());

        GenericRawResults<String[]> rawResult = mathRoundDao.queryRaw(query);

        ArrayList<Float> practiceMedian = new ArrayList<Float>();
        ArrayList<Float> practiceAverage = new ArrayList<Float>();

        for (String[] line : rawResult)
        {
            practiceMedian.add(Float.parseFloat(line[1]));
            practiceAverage.add(Float.parseFloat(line[2]));
        }

        Float[] returnMedian = practiceMedian.toArray(new Float[practiceMedian.size()]);
        Float[] returnAverage = practiceAverage.toArray(new Float[practiceAverage.size()]);

        // The order is {average, median}, the reverse of the raw columns 1 (median) and 2
        // (average).
        return new Float[][] {returnAverage, returnMedian};
    }

    /**
     * Checks if the notification exists in the database
     * @param uuid to check
     * @return True if exists
     */
    public boolean notificationExists(String uuid)
    {
        return NotificationDao.notificationExists(uuid);
    }

    /**
     * Saves the notification to the data base to prevent further repeating
     * @param item seen notification
     */
    public void storeNotification(NotificationItem item)
    {
        NotificationDao.storeNotification(item);
    }
}

/*
 * Builds the series behind a math progress chart from stored math puzzle rounds.
 * getMathProgressData queries rounds in an inclusive start time range that were solved with no
 * wrong selections, optionally filtered by mode and type, and passes the raw rows to
 * analyzeProgressData. That method walks the rows once, keeping moving averages of duration and
 * end level over a window that restarts whenever the target duration changes. When no type is
 * given, the end levels of all puzzle types are combined into one running total.
 */
package co.syvizo.modules.statistics.math;

import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.model.PuzzleMathRound;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.puzzle.data.PuzzleHelper;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TYPE;
import co.syvizo.modules.puzzle.enums.PUZZLE_TYPE;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MathStatisticsDataCreator {
    private static final LLog LOG = LLog.getLogger(MathStatisticsDataCreator.class);


    private MathStatisticsDataCreator() {
    }

    public static Float[][] getMathProgressData(PUZZLE_MODE mode, PUZZLE_TYPE type, long startTime, long endTime) {
        try {
            QueryBuilder<PuzzleMathRound, Integer> query = DaoManager.getPuzzleMathRoundDao().queryBuilder();
            // analyzeProgressData reads row[0] to row[3] in this column order, so changing this
            // list means changing those indexes.
            query.selectColumns("duration", "endLevel", "targetDuration", "type");
            Where<PuzzleMathRound, Integer> where = query.where();

            where.ge("startTime", startTime);
            where.and();
            where.le("startTime", endTime);

            if(mode != null) {
                where.and();
                where.eq("mode", mode);
            }

            if(type != null) {
                where.and();
                where.eq("type", type);
            }

            where.and();
            where.raw("`solutionType` = '" + PUZZLE_SOLUTION_TYPE.SOLVED + "'");
            where.and();
            where.raw("`wrongSelections` = 0");

            // The query sets no ordering, so the rows are walked in whatever order the database
            // returns them.
            String statement = query.prepareStatementString();
            LOG.v("Query database: " + statement);
            GenericRawResults<String[]> rawResults;
            rawResults = DaoManager.getPuzzleMathRoundDao().queryRaw(statement);

            return analyzeProgressData(rawResults, (type == null));

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            // On a database error the result is an empty outer array, so callers must check its
            // length before reading any series.
            return new Float[0][];
        }
    }

    private static Float[][] analyzeProgressData(GenericRawResults<String[]> result, boolean aggregated) throws SQLException {
        float floatDuration;
        float floatEndLevel;
        ArrayList<Float> durationList = new ArrayList<>();
        ArrayList<Float> endLevelList = new ArrayList<>();
        ArrayList<Float> targetTimeList = new ArrayList<>();
        ArrayList<Float> rawDuration = new ArrayList<>();
        ArrayList<Float> rawEndLevel = new ArrayList<>();

        List<String[]> results = result.getResults();
        int size = results.size();
        Iterator<String[]> it = results.iterator();

        // The window is a fifth of the row count, but at least 4: 30 rows give 6, while 10 rows
        // give floor(2) and so 4.
        int sizeDuration = Math.max(4, (int)Math.floor(size * .2f));
        int sizeEndLevel = Math.max(4, (int)Math.floor(size * .2f));

        int countDuration = 0;
        int countEndLevel = 0;

        int duration;
        int endLevel;
        int targetDuration;
        int lastTargetDuration = 0;

        int durationSum = 0;
        int endLevelSum = 0;

        int indexDuration = 0;
        int indexEndLevel = 0;

        int lastDuration[] = new int[sizeDuration];
        int lastEndLevel[] = new int[sizeEndLevel];

        PUZZLE_TYPE type;

        HashMap<PUZZLE_TYPE, Integer> lastValues = new HashMap<>();

        if(aggregated) {
            for (PUZZLE_TYPE pt: PUZZLE_TYPE.values())
                lastValues.put(pt, 0);
        }

        try {
            while (it.hasNext()) {
                String[] row = it.next();
                duration = Integer.parseInt(row[0]);
                endLevel = Integer.parseInt(row[1]);
                targetDuration = Integer.parseInt(row[2]);
                type = PUZZLE_TYPE.valueOf(row[3]);

                // A change of target duration restarts both windows. The first row also enters
                // here whenever its target is non-zero, since lastTargetDuration starts at 0.
                if(targetDuration != lastTargetDuration) {
                    countDuration = 0;
                    countEndLevel = 0;
                    lastDuration = new int[sizeDuration];
                    lastEndLevel = new int[sizeEndLevel];
                    durationSum = 0;
                    endLevelSum = 0;
                    indexDuration = 0;
                    indexEndLevel = 0;

                    if(aggregated) {
                        // Every other type's last level is rescaled from the old target to the new
                        // one through PuzzleHelper.adaptLevel. The current row's type is skipped
                        // because its value is overwritten with this row's end level below.
                        for (HashMap.Entry<PUZZLE_TYPE, Integer> entry : lastValues.entrySet()) {
                            if (entry.getKey() != type) {
                                int newValue = PuzzleHelper.adaptLevel(entry.getValue(), lastTargetDuration, targetDuration);
                                lastValues.put(entry.getKey(), newValue);
                            }
                        }
                    }

                    lastTargetDuration = targetDuration;
                }

                if(countDuration < sizeDuration)
                    countDuration++;
                if(countEndLevel < sizeEndLevel)
                    countEndLevel++;

                // The slot index advances before the write, and the old value in that slot leaves
                // the sum first, which makes a ring buffer. With window 4 and durations 10, 20,
                // 30, 40, 50, the averages are 10, 15, 20, 25 and 35, the fifth write replacing
                // 10.
                indexDuration++;
                indexDuration = indexDuration % sizeDuration;
                indexEndLevel++;
                indexEndLevel = indexEndLevel % sizeEndLevel;

                durationSum -= lastDuration[indexDuration];
                endLevelSum -= lastEndLevel[indexEndLevel];

                // Durations above 2.5 times the target are replaced by the target: with target 60,
                // 151 becomes 60 while 150 stays.
                if(duration > targetDuration * 2.5f) {
                    duration = targetDuration;
                }

                if(aggregated) {
                    lastValues.put(type, endLevel);
                    // In aggregated mode the recorded end level is the sum of the latest level of
                    // every puzzle type, so a type not yet seen counts as 0.
                    endLevel = sum(lastValues);
                }

                lastDuration[indexDuration] = duration;
                lastEndLevel[indexEndLevel] = endLevel;

                durationSum += duration;
                endLevelSum += endLevel;

                // Moving averages over the values collected since the last target duration change
                floatDuration = (float)durationSum / (float)countDuration;
                floatEndLevel = (float)endLevelSum / (float)countEndLevel;

                durationList.add(floatDuration);
                endLevelList.add(floatEndLevel);
                targetTimeList.add((float) targetDuration);
                rawDuration.add((float)duration);
                rawEndLevel.add((float) endLevel);
            }
        } catch (NumberFormatException nfe) {
            // Only number-parsing failures land here, which ends the loop while keeping the rows
            // already processed. An unknown type name makes valueOf throw a plain
            // IllegalArgumentException, which this catch does not take.
            ExceptionHandler.logAndSendException(nfe);
        }

        // All five lists grow together in each loop pass, so every array can be sized from
        // endLevelList. The result order is averaged duration, averaged end level, target
        // duration, raw duration and raw end level.
        Float[] fDuration = durationList.toArray(new Float[endLevelList.size()]);
        Float[] fEndLevel = endLevelList.toArray(new Float[endLevelList.size()]);
        Float[] ftargetDuration = targetTimeList.toArray(new Float[endLevelList.size()]);
        Float[] frawDuration = rawDuration.toArray(new Float[endLevelList.size()]);
        Float[] frawEndLevel = rawEndLevel.toArray(new Float[endLevelList.size()]);

        return new Float[][]{fDuration, fEndLevel, ftargetDuration, frawDuration, frawEndLevel};
    }

    private static int sum(HashMap<PUZZLE_TYPE, Integer> lastValues) {
        int sum = 0;
        for(Integer value : lastValues.values())
            sum += value;
        return sum;
    }

    public static class MathStatData {
        public Float data[][];
        public String labels[];
    }

}

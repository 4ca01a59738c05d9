/*
 * Static query helpers for the math round table, all running through one DAO taken from DaoManager
 * when the class loads. create and update are package-private writes that the round class itself
 * calls. The remaining methods are reads that, after logging, turn an SQLException into a fallback
 * of false, -1 or null, and getAllUnlockNotSkippedTimes turns the null into an empty list.
 */
package co.syvizo.alg;

import android.support.annotation.Nullable;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.alg.enums.PuzzleSolutionType;
import co.syvizo.alg.enums.PuzzleType;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PuzzleMathRoundDao {

    /**
     * Fetched once, when the class is initialised, and shared by every method here.
     */
    private static SemperDao<PuzzleMathRound> dao = DaoManager.getPuzzleMathRoundDao();

    /**
     * Plain insert that createFiftyTestRounds uses, while writeToDb saves finished rounds through
     * update below.
     */
    static void create (PuzzleMathRound mathRound) {
        dao.create(mathRound);
    }

    static void update (PuzzleMathRound mathRound) {
        dao.update(mathRound);
    }

    /**
     * Passing null skips the type filter, so this counts every round of any type.
     */
    public static boolean hasAny() {
        return hasAny(null);
    }

    public static boolean hasAny(@Nullable PuzzleType puzzleType) {
        try {
            QueryBuilder<PuzzleMathRound, Integer> queryBuilder = dao.queryBuilder();

            if (puzzleType != null) {
                // Filters on the type column, and without this filter countOf counts the whole
                // table.
                queryBuilder.where().eq("type", puzzleType);
            }

            // Any matching row gives true, and a failed query is logged, reported and gives false.
            long result = queryBuilder.countOf();

            return result > 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    public static int getMaxSoftwareVersion() {
        try {
            QueryBuilder<PuzzleMathRound, Integer> queryBuilder = dao.queryBuilder();

            // Sorts by the softwareVersion column numerically descending and takes the first row. Returns -1
            // if the table is empty, if the value is null or empty, or if it does not parse as an
            // integer.
            PuzzleMathRound round = queryBuilder.orderByRaw("CAST(softwareVersion AS INTEGER) DESC").queryForFirst();

            if (round != null) {
                String softwareVersionString = round.getSoftwareVersion();

                if (softwareVersionString != null && !softwareVersionString.isEmpty()) {
                    try {
                        int softwareVersion = Integer.valueOf(softwareVersionString);
                        return softwareVersion;
                    } catch(NumberFormatException nf) {
                        // A value that is not numeric is reported and then falls through to the -1
                        // below.
                        ExceptionHandler.logAndSendException(nf);
                    }
                }
            }

            return -1;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }

    /**
     * Collects the durations of solved unlock rounds. A failed query yields null, which becomes an
     * empty list here so that callers can iterate without a null check.
     */
    public static List<Integer> getAllUnlockNotSkippedTimes() {
        List<PuzzleMathRound> solvedRounds = getAllUnlockNotSkipped();
        List<Integer> solveTimes = new ArrayList<Integer>();
        if (solvedRounds == null) {
            return solveTimes;
        }

        for (PuzzleMathRound puzzleMathRound : solvedRounds) {
            solveTimes.add(puzzleMathRound.getDuration());
        }

        return solveTimes;
    }

    /**
     * Selects rounds whose mode is none of NONE, PRACTICE and TUTORIAL and whose solution type is
     * SOLVED, which drops skipped rounds and rounds from those modes. Unlike the other reads here,
     * a failure is only logged, not sent, and the method returns null.
     */
    public static List<PuzzleMathRound> getAllUnlockNotSkipped() {
        try {

            QueryBuilder<PuzzleMathRound, Integer> queryBuilder = dao.queryBuilder();
            Where<PuzzleMathRound, Integer> where = queryBuilder.where();

            where.and(
                where.ne("mode", PuzzleMode.NONE),
                where.ne("mode", PuzzleMode.PRACTICE),
                where.ne("mode", PuzzleMode.TUTORIAL),

                where.eq("solutionType", PuzzleSolutionType.SOLVED));
            PreparedQuery<PuzzleMathRound> query = queryBuilder.prepare();

            return dao.query(query);
        } catch (SQLException e) {
            ExceptionHandler.logException(e);
            return null;
        }
    }

    /**
     * This is the negation of hasAny(), so a failed count makes it return true.
     */
    public static boolean hasNone() {
        return !hasAny();
    }

}

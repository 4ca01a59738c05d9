/*
 * Static data access for math puzzle rounds, built on one SemperDao that DaoManager supplies when
 * the class loads. Inserts and updates go straight to that DAO. The read methods build ORMLite
 * queries on it: solved rounds outside the NONE, PRACTICE and TUTORIAL modes (which
 * getAllUnlockNotSkippedTimes turns into durations), the highest numeric software version, and
 * existence checks. SQLExceptions are logged through ExceptionHandler and turned into fallback
 * values (null, -1, false or an empty list) instead of being thrown.
 */
package co.syvizo.m.alg.round_dao;

import android.support.annotation.Nullable;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PuzzleMathRoundDao {

    /**
     * Resolved once when the class is initialised, and every method here shares this instance.
     */
    private static SemperDao<PuzzleMathRound> dao = DaoManager.getPuzzleMathRoundDao();

    public static long countAll() {
        return dao.count();
    }

    public static void create(PuzzleMathRound puzzleMathRound) {
        dao.create(puzzleMathRound);
    }

    public static void createIfNotExist(PuzzleMathRound puzzleMathRound) {
        dao.createIfNotExists(puzzleMathRound);
    }

    /**
     * Returns solved rounds whose mode is none of NONE, PRACTICE or TUTORIAL, with all four
     * conditions joined by AND. Returns null when the query throws, so callers must check for it.
     */
    @Nullable
    public static List<PuzzleMathRound> getAllUnlockNotSkipped() {
        try {
            QueryBuilder<PuzzleMathRound, Integer> queryBuilder = dao.queryBuilder();
            Where<PuzzleMathRound, Integer> where = queryBuilder.where();
            where.and(
                where.ne("mode", PuzzleMode.NONE),
                where.ne("mode", PuzzleMode.PRACTICE),
                where.ne("mode", PuzzleMode.TUTORIAL),
                where.eq("solutionType", PuzzleSolutionType.SOLVED)
            );
            return dao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            ExceptionHandler.logException(e);
            return null;
        }
    }

    /**
     * Maps the rounds from getAllUnlockNotSkipped to their durations, widened to long. A failed
     * query gives an empty list rather than null.
     */
    public static List<Long> getAllUnlockNotSkippedTimes() {
        Iterable<PuzzleMathRound> result = getAllUnlockNotSkipped();

        List<Long> longList = new ArrayList<>();
        if (result == null) {
            return longList;
        }
        for (PuzzleMathRound round : result){
            longList.add((long) round.getDuration());
        }

        return longList;
    }


    /**
     * Consumes all math rounds in the database
     * @return Current max in database, or -1 on error
     */
    public static int getMaxSoftwareVersion() {

        try {
            QueryBuilder<PuzzleMathRound, Integer> queryBuilder = dao.queryBuilder();
            // Sorting descending by numeric value puts the row with the largest softwareVersion first.
            queryBuilder.orderByRaw("CAST(softwareVersion AS INTEGER) DESC");
            // With stored versions "9" and "10", the numeric cast makes the "10" row come first,
            // where plain text ordering would pick "9".
            PuzzleMathRound firstMathRound = queryBuilder.queryForFirst();

            // Falls through to -1 for an empty table, a null or empty version string in the top
            // row, or a failed query. A version that Integer.valueOf can't parse also returns -1
            // after being reported.
            if (firstMathRound != null) {
                String firstSoftwareVersion = firstMathRound.getSoftwareVersion();
                if (firstSoftwareVersion != null && !firstSoftwareVersion.isEmpty()) {
                    try {
                        int maxVersion = Integer.valueOf(firstSoftwareVersion);
                        return maxVersion;
                    } catch (NumberFormatException e) {
                        ExceptionHandler.logAndSendException(e);
                        return -1;
                    }
                }
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return -1;
    }

    public static boolean hasAny() {
        return hasAny(null);
    }

    /**
     * With a null type the builder gets no WHERE clause, so any row counts. Otherwise only rows
     * whose type column equals the given PuzzleType count. A failed count reports false.
     */
    public static boolean hasAny(@Nullable PuzzleType puzzleType) {
        try {
            QueryBuilder<PuzzleMathRound, Integer> queryBuilder = dao.queryBuilder();

            if (puzzleType != null) {
                Where<PuzzleMathRound, Integer> where = queryBuilder.where();
                where.eq("type", puzzleType);
            }

            long count = queryBuilder.countOf();
            return count > 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    /**
     * Negation of the unfiltered hasAny(), so a failed query also reads as having none.
     */
    public static boolean hasNone() {
        return ! hasAny();
    }

    public static void update(PuzzleMathRound mathRound) {
        dao.update(mathRound);
    }

}

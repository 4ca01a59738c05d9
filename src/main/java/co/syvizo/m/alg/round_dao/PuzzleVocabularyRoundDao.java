/*
 * Static data access for vocabulary puzzle rounds over a SemperDao from DaoManager. Writes are
 * logged and passed to the DAO, and updateOrCreate chooses between update and create by id. The
 * counting methods build ORMLite WHERE clauses on solutionItemId, solutionType, wrongSelections
 * and startLongTermProficiency. getSolveTimeListFromRounds reads raw duration strings into a
 * SolveTimeList. Query failures are reported through ExceptionHandler and answered with 0 or with
 * the list gathered so far, and the two delete methods only report an IllegalStateException and
 * remove nothing.
 */
package co.syvizo.m.alg.round_dao;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.rounds.SolveTimeList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public final class PuzzleVocabularyRoundDao {

    /**
     * Used to log each create, createIfNotExist, update and updateOrCreate call together with the
     * round.
     */
    private static final LLog LOG = LLogImpl.getLogger(PuzzleVocabularyRoundDao.class, true);

    /**
     * Shared by all methods except getSolveTimeListFromRounds, which fetches its own DAO from
     * DaoManager.
     */
    private static SemperDao<PuzzleVocabularyRound> dao = DaoManager.getPuzzleVocabularyRoundDao();

    private PuzzleVocabularyRoundDao() {}

    public static long countAll() {
        return dao.count();
    }

    /**
     * Counts rounds whose solutionItemId is not in the given list, using a NOT IN clause. Returns
     * 0 if the query fails.
     */
    public static long countAllExceptItemIds(List<Integer> vocabularyItemIds) {
        try {
            QueryBuilder<PuzzleVocabularyRound, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().notIn("solutionItemId", vocabularyItemIds);
            return queryBuilder.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * Counts solved rounds of the knowledge's item that had no wrong selection. Example: solved
     * rounds with 0, 0 and 2 wrong selections give 2 here and 1 in countWrongFor.
     */
    public static long countCorrectFor(VocabularyKnowledge vocabularyKnowledge) {
        try {
            QueryBuilder<PuzzleVocabularyRound, Integer> queryBuilder = dao.queryBuilder();

            queryBuilder.where().eq("solutionItemId", vocabularyKnowledge.getVocabularyItemId()).and()
                    .eq("solutionType", PuzzleSolutionType.SOLVED).and()
                    .eq("wrongSelections", 0);

            return queryBuilder.countOf();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * Counts all rounds for the item regardless of solutionType, so rounds that were not solved
     * are included too.
     */
    public static long countFor(VocabularyKnowledge vocabularyKnowledge) {
        try {
            QueryBuilder<PuzzleVocabularyRound, Integer> queryBuilder = dao.queryBuilder();

            queryBuilder.where().eq("solutionItemId", vocabularyKnowledge.getVocabularyItemId());

            return queryBuilder.countOf();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * Gets the number of solved vocabulary rounds whose start long term proficiency is below 8
     * @return Count or 0 on error
     */
    public static long countSolvesWithUnlearnedItems() {
        try {
            QueryBuilder<PuzzleVocabularyRound, Integer> queryBuilder = dao.queryBuilder();

            /**
             * Only count solves of not learned items and no fails. I.e. solveType must be solved
             *
             */
            queryBuilder.where().lt("startLongTermProficiency", 8.0F).and()
                    .eq("solutionType", PuzzleSolutionType.SOLVED);

            return queryBuilder.countOf();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    /**
     * Counts solved rounds for the item with at least one wrong selection, the counterpart of
     * countCorrectFor.
     */
    public static long countWrongFor(VocabularyKnowledge vocabularyKnowledge) {
        try {
            QueryBuilder<PuzzleVocabularyRound, Integer> queryBuilder = dao.queryBuilder();

            queryBuilder.where().eq("solutionItemId", vocabularyKnowledge.getVocabularyItemId()).and()
                    .eq("solutionType", PuzzleSolutionType.SOLVED).and()
                    .gt("wrongSelections", 0);

            return queryBuilder.countOf();

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return 0;
        }
    }

    public static void create(PuzzleVocabularyRound puzzleVocabularyRound) {
        LOG.i("create( " + puzzleVocabularyRound + " )");
        dao.create(puzzleVocabularyRound);
    }

    public static void createIfNotExist(PuzzleVocabularyRound puzzleVocabularyRound) {
        LOG.i("createIfNotExist( " + puzzleVocabularyRound + " )");
        dao.createIfNotExists(puzzleVocabularyRound);
    }

    /**
     * Removes nothing. The round is ignored, and an IllegalStateException is reported through
     * ExceptionHandler instead of being thrown.
     */
    public static void delete(PuzzleVocabularyRound puzzleVocabularyRound) {
        ExceptionHandler.logAndSendException(new IllegalStateException("No applicable reason for round deletion in PRODUCTION"));
    }

    /**
     * Also removes nothing. It reports an IllegalStateException and returns -1 as its row count.
     */
    public static int deleteAll() {
        ExceptionHandler.logAndSendException(new IllegalStateException("deleteAll() is not callable in production builds"));
        return -1;
    }

    /**
     * Collects durations of solved rounds outside the NONE, PRACTICE and TUTORIAL modes, selecting
     * only the duration column so each row arrives as strings. On SQLException the list built so
     * far is returned, which is empty when the query itself fails.
     */
    public static SolveTimeList getSolveTimeListFromRounds() {
        SolveTimeList result = new SolveTimeList();

        try {
            // Fetches the DAO from DaoManager again rather than using the dao field.
            SemperDao<PuzzleVocabularyRound> roundDao = DaoManager.getPuzzleVocabularyRoundDao();
            GenericRawResults<String[]> results = roundDao.queryBuilder().selectColumns("duration")
                    .where()
                    .notIn("mode",
                            PuzzleMode.NONE,
                            PuzzleMode.PRACTICE,
                            PuzzleMode.TUTORIAL)
                    .and()
                    .eq("solutionType", PuzzleSolutionType.SOLVED)
                    .queryRaw();

            for (String[] columns : results) {
                // columns[0] is the duration, the only selected column. Values that
                // TimeValueUtils.isValidDuration rejects are dropped.
                long duration = Long.parseLong(columns[0]);

                if (TimeValueUtils.isValidDuration(duration)) {
                    result.add(duration);
                }
            }

        } catch (SQLException e) {
            ExceptionHandler.logException(e);
        }
        return result;
    }

    public static void update(PuzzleVocabularyRound puzzleVocabularyRound) {
        LOG.i("update( " + puzzleVocabularyRound + " )");
        dao.update(puzzleVocabularyRound);
    }

    public static void updateOrCreate(PuzzleVocabularyRound puzzleVocabularyRound) {
        LOG.v("updateOrCreate( " + puzzleVocabularyRound + " )");
        // An id above 0 means the round is already stored, so it is updated, while an id of 0 or
        // below leads to an insert. Example: a new round with id 0 is created, and the same object
        // once stored with id 12 is updated.
        if (puzzleVocabularyRound.getId() > 0) {
            PuzzleVocabularyRoundDao.update(puzzleVocabularyRound);
        }
        else {
            PuzzleVocabularyRoundDao.create(puzzleVocabularyRound);
        }
    }
}

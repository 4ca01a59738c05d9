/*
 * Writes checkpoint puzzle rounds and answers two questions about a vocabulary item by reading the
 * vocabulary round table. One query checks for a checkpoint round that solved the item with no
 * wrong selections; the other counts checkpoint rounds in which the item was skipped.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.PuzzleCheckpointRound;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.modules.puzzle.enums.PUZZLE_MODE;
import co.syvizo.modules.puzzle.enums.PUZZLE_SOLUTION_TYPE;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class PuzzleCheckpointRoundDao {

    private PuzzleCheckpointRoundDao() {
    }

    public static int create(PuzzleCheckpointRound checkpointRound) {
        SemperDaoWrapper<PuzzleCheckpointRound, Integer> dao = DaoManager.getPuzzleCheckpointRoundDao();
        // Returns what the DAO's create returns.
        return dao.create(checkpointRound);
    }

    /**
     * Any single matching round is enough. If the item was solved only with wrong selections, this
     * still returns false.
     */
    public static boolean isCheckPointAlreadyCleared(VocabularyItem item) throws SQLException {
        SemperDaoWrapper<PuzzleVocabularyRound, Integer> buoyDao = DaoManager.getPuzzleVocabularyRoundDao();
        QueryBuilder<PuzzleVocabularyRound, Integer> buoyQB = buoyDao.queryBuilder();

        buoyQB.where().eq("solutionItemId", item.getId())
                .and().eq("mode", PUZZLE_MODE.CHECK_POINT)
                .and().eq("wrongSelections", 0)
                .and().eq("solutionType", PUZZLE_SOLUTION_TYPE.SOLVED);

        return buoyQB.queryForFirst() != null;
    }

    public static long countSkips(VocabularyItem item) throws SQLException {
        SemperDaoWrapper<PuzzleVocabularyRound, Integer> buoyDao = DaoManager.getPuzzleVocabularyRoundDao();
        QueryBuilder<PuzzleVocabularyRound, Integer> buoyQB = buoyDao.queryBuilder();

        buoyQB.where().eq("solutionItemId", item.getId())
                .and().eq("mode", PUZZLE_MODE.CHECK_POINT)
                .and().eq("solutionType", PUZZLE_SOLUTION_TYPE.SKIPPED);
        // Counts rows only; with no skipped checkpoint rounds the result is 0.
        return buoyQB.countOf();
    }
}

/*
 * Static data access for vocabulary interactions, using a DAO fetched once from DaoManager when
 * the class loads. It inserts interactions, finds the one with the highest id for an item, deletes
 * the interactions of one round, and deletes the interactions of every round with a given mode
 * through raw SQL. The lookup and the per-round delete report SQLException through
 * ExceptionHandler and continue, while the delete by mode passes SQLException to the caller.
 */
package co.syvizo.alg.interactions;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.alg.PuzzleVocabularyRound;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.database.QueryExecutor;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public final class PuzzleVocabularyInteractionDao {

    //##############################################################################################
    // Fields
    //##############################################################################################

    private static SemperDao<PuzzleVocabularyInteraction> interactionDao = DaoManager.getPuzzleVocabularyInteractionDao();

    /**
     * The private constructor leaves only the static methods.
     */
    private PuzzleVocabularyInteractionDao() {
    }

    public static void storeInteraction(PuzzleVocabularyInteraction puzzleVocabularyInteraction) {
        // Plain insert; the return value of create is not used.
        interactionDao.create(puzzleVocabularyInteraction);
    }

    public static PuzzleVocabularyInteraction getHighestInteractionWithItem(PUZZLE_INTERACTION_ITEM puzzle_interaction_item) {
        PuzzleVocabularyInteraction result = null;

        try {
            QueryBuilder<PuzzleVocabularyInteraction, Integer> qb = interactionDao.queryBuilder();
            Where<PuzzleVocabularyInteraction, Integer> wh = qb.where();
            // The constant resolves to PuzzleInteraction.INTERACTION_ITEM, which is the same
            // column name in this table.
            wh.eq(PuzzleMathInteraction.INTERACTION_ITEM, puzzle_interaction_item);
            // Descending _id makes the first row the match with the largest id. For example, ids
            // 2, 5 and 8 give 8.
            qb.orderBy("_id", false);
            PreparedQuery<PuzzleVocabularyInteraction> preparedQuery = qb.prepare();
            // The result stays null when no row matches or when the query throws.
            result = interactionDao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return result;
    }

    public static void deleteInteractions(PuzzleVocabularyRound round) {
        try {
            DeleteBuilder<PuzzleVocabularyInteraction, Integer> deleteBuilder = interactionDao.deleteBuilder();
            Where<PuzzleVocabularyInteraction, ?> wh = deleteBuilder.where();
            // Removes every interaction whose round id equals this round's id. A round with none
            // deletes nothing.
            wh.eq(PuzzleVocabularyInteraction.PUZZLE_VOCABULARY_ROUND_ID, round.getId());
            deleteBuilder.delete();
        } catch (SQLException e) {
            // The failure is logged and reported, then the method returns normally.
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static void deleteInteractionsByMode(PuzzleMode mode) throws SQLException {
        // Joins with the puzzle_vocabulary_rounds table and deletes interactions whose round's
        // mode column equals mode.name(), placed between single quotes.
        String query = "DELETE FROM puzzle_vocab_interactions WHERE _id IN "
                + "(SELECT i._id "
                + "FROM puzzle_vocab_interactions AS i, "
                + "puzzle_vocabulary_rounds AS r WHERE i." + PuzzleVocabularyInteraction.PUZZLE_VOCABULARY_ROUND_ID + " = r._id"
                + " AND r.mode = '" + mode.name() + "')";

        // Any SQLException from this statement reaches the caller.
        QueryExecutor.executeWritingStatement(query);
    }
}

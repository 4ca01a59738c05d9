/*
 * Stores vocabulary puzzle interaction rows, reads the newest one for an interaction item, and
 * deletes those belonging to one round. All three go through one static DAO created at class load.
 * The lookup and the delete log and report an SQLException rather than throw it, so callers get
 * null or a silent no-op.
 */
package co.syvizo.database.dao;

import co.syvizo.database.model.PuzzleVocabularyInteraction;
import co.syvizo.database.model.PuzzleVocabularyRound;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.puzzle.PUZZLE_INTERACTION_ITEM;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public final class PuzzleVocabularyInteractionDao {

    private static UYBRuntimeExceptionDao<PuzzleVocabularyInteraction, Integer> interactionDao =
            DaoManager.getPuzzleVocabularyInteractionDao();

    private PuzzleVocabularyInteractionDao() {

    }

    /**
     * Goes through the shared DAO's create, which stamps createdAt_device before inserting.
     */
    public static void storeInteraction(PuzzleVocabularyInteraction interaction) {
        interactionDao.create(interaction);
    }

    /**
     * Newest means the largest _id. The query filters on the item, sorts _id descending and takes
     * the first row, so matching ids 4 and 9 give the row with id 9. Returns null when none
     * matches or the query fails.
     */
    public static PuzzleVocabularyInteraction getHighestInteractionWithItem(PUZZLE_INTERACTION_ITEM interactionItem) {
        PuzzleVocabularyInteraction interaction = null;
        try {
            QueryBuilder<PuzzleVocabularyInteraction, Integer> queryBuilder = interactionDao.queryBuilder();
            Where<PuzzleVocabularyInteraction, Integer> where = queryBuilder.where();
            where.eq("interactionItem", interactionItem);
            queryBuilder.orderBy("_id", false);
            interaction = interactionDao.queryForFirst(queryBuilder.prepare());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);

        }
        return interaction;
    }


    /**
     * Matches puzzleVocabularyRoundId against the round's id and removes those interaction rows
     * only.
     */
    public static void deleteInteractions(PuzzleVocabularyRound toDelete) {
        try {
            DeleteBuilder<PuzzleVocabularyInteraction, Integer> deleteBuilder = interactionDao.deleteBuilder();
            Where<PuzzleVocabularyInteraction, Integer> where = deleteBuilder.where();
            where.eq("puzzleVocabularyRoundId", toDelete.getId());
            deleteBuilder.delete();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }
}

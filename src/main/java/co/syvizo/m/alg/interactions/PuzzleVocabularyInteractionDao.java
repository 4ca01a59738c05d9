/*
 * Gives static access to stored vocabulary interactions through one SemperDao that DaoManager
 * supplies when the class is initialised. It counts rows, stores new ones, finds the newest
 * interaction for an item, and deletes by round or by puzzle mode. Per-round deletion and the
 * newest-item lookup report SQLException to ExceptionHandler and continue, while deletion by mode
 * lets it reach the caller.
 */
package co.syvizo.m.alg.interactions;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public final class PuzzleVocabularyInteractionDao
{
    /**
     * Fetched once when the class is initialised and shared by every method.
     */
    private static SemperDao<PuzzleVocabularyInteraction> interactionDao = DaoManager.getPuzzleVocabularyInteractionDao();
    

    public static long countAll() {
        return interactionDao.countOf();
    }

    /**
     * Will delete all interactions of the given round.
     * @param puzzleVocabularyRound PuzzleVocabularyRound to delete Interaction from.
     */
    public static void deleteInteractions(PuzzleVocabularyRound puzzleVocabularyRound)
    {
        try
        {
            DeleteBuilder<PuzzleVocabularyInteraction, Integer> deleteBuilder = interactionDao.deleteBuilder();
            // An SQLException here is reported and swallowed, so the caller gets no signal that
            // the delete failed.
            deleteBuilder.where().eq(PuzzleVocabularyInteraction.PUZZLE_VOCABULARY_ROUND_ID, puzzleVocabularyRound.getId());
            deleteBuilder.delete();
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Delete all interactions for all vocabulary rounds in a {@link co.syvizo.m.alg.enums.PuzzleMode}
     */
    public static void deleteInteractionsByMode(PuzzleMode puzzleMode) throws SQLException {

        // Joins each interaction to its row in puzzle_vocabulary_rounds on puzzleVocabularyRoundId
        // = r._id and deletes those whose round's mode column equals the enum constant's name.
        QueryExecutor.executeWritingStatement(
                "DELETE FROM puzzle_vocab_interactions" +

                    " WHERE _id IN (" +
                    "SELECT i._id" +
                    " FROM puzzle_vocab_interactions AS i" +
                    ", puzzle_vocabulary_rounds AS r" +

                    " WHERE i.puzzleVocabularyRoundId" +
                    " = r._id" +

                    " AND r.mode" +
                    " = '" + puzzleMode.name() + "')");
    }

    public static PuzzleVocabularyInteraction getHighestInteractionWithItem(PUZZLE_INTERACTION_ITEM item)
    {
        PuzzleVocabularyInteraction highestInteractionWithItem = null;

        try
        {
            QueryBuilder<PuzzleVocabularyInteraction, Integer> queryBuilder = interactionDao.queryBuilder();
            queryBuilder.where().eq(PuzzleVocabularyInteraction.INTERACTION_ITEM, item);
            // Descending _id order makes queryForFirst return the matching row with the highest
            // id. The result is null when nothing matches or when the query throws.
            queryBuilder.orderBy("_id", false);
            PreparedQuery<PuzzleVocabularyInteraction> preparedQuery = queryBuilder.prepare();
            highestInteractionWithItem = interactionDao.queryForFirst(preparedQuery);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return highestInteractionWithItem;
    }

    /**
     * Stores PuzzleVocabularyInteraction interaction.
     * @param interaction PuzzleVocabularyInteraction to store.
     */
    public static void storeInteraction(final PuzzleVocabularyInteraction interaction)
    {
        interactionDao.create(interaction);
    }

    private PuzzleVocabularyInteractionDao()
    {
    }
}

/*
 * Gives static access to stored math interactions through one SemperDao that DaoManager supplies
 * when the class is initialised. It counts rows, stores new ones, finds the newest interaction for
 * an item, and deletes interactions either for one round or for every round of a puzzle mode.
 * deleteInteractions and getHighestInteractionWithItem hand SQLException to ExceptionHandler and
 * carry on, while deleteInteractionsByMode lets it reach the caller.
 */
package co.syvizo.m.alg.interactions;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public final class PuzzleMathInteractionDao
{
    /**
     * Fetched once when the class is initialised and reused by every method.
     */
    private static SemperDao<PuzzleMathInteraction> interactionDao = DaoManager.getPuzzleMathInteractionDao();
    

    public static long countAll() {
        return interactionDao.countOf();
    }

    /**
     * Will delete all interactions of the given round.
     * @param puzzleMathRound PuzzleMathRound to delete Interaction from.
     */
    public static void deleteInteractions(PuzzleMathRound puzzleMathRound)
    {
        try
        {
            DeleteBuilder<PuzzleMathInteraction, Integer> deleteBuilder = interactionDao.deleteBuilder();
            deleteBuilder.where().eq(PuzzleMathInteraction.PUZZLE_MATH_ROUND_ID, puzzleMathRound.getId());
            deleteBuilder.delete();
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * Delete all interactions for all math rounds in a {@link co.syvizo.m.alg.enums.PuzzleMode}
     */
    public static void deleteInteractionsByMode(PuzzleMode puzzleMode) throws SQLException {

        // Deletes through a subquery that joins each interaction to its round on puzzleMathRoundId
        // = r._id. It keeps only rows whose round's mode column equals the enum constant's name,
        // so rounds must store the mode as that name for rows to match.
        QueryExecutor.executeWritingStatement(
                    "DELETE FROM puzzle_math_interactions" +

                    " WHERE _id IN (" +
                    "SELECT i._id" +
                    " FROM puzzle_math_interactions AS i" +
                    ", puzzle_math_rounds AS r" +

                    " WHERE i.puzzleMathRoundId" +
                    " = r._id" +

                    " AND r.mode" +
                    " = '" + puzzleMode.name() + "')");
    }

    public static PuzzleMathInteraction getHighestInteractionWithItem(PUZZLE_INTERACTION_ITEM item)
    {
        PuzzleMathInteraction highestInteractionWithItem = null;

        try
        {
            QueryBuilder<PuzzleMathInteraction, Integer> queryBuilder = interactionDao.queryBuilder();
            queryBuilder.where().eq(PuzzleMathInteraction.INTERACTION_ITEM, item);
            // Descending _id order puts the matching row with the highest id first, and
            // queryForFirst returns it. The result is null when no row has the item or when the
            // query fails.
            queryBuilder.orderBy("_id", false);
            PreparedQuery<PuzzleMathInteraction> preparedQuery = queryBuilder.prepare();
            highestInteractionWithItem = interactionDao.queryForFirst(preparedQuery);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return highestInteractionWithItem;
    }

    /**
     * Stores PuzzleMathInteraction interaction.
     * @param interaction PuzzleMathInteraction to store.
     */
    public static void storeInteraction(final PuzzleMathInteraction interaction)
    {
        interactionDao.create(interaction);
    }


    private PuzzleMathInteractionDao()
    {
    }
}

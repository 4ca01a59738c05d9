/*
 * Static data access for math interactions, using a DAO fetched once from DaoManager when the
 * class loads. It inserts interactions, finds the one with the highest id for a given item, and
 * deletes interactions either for one round or for all rounds of a given mode. The lookup and the
 * per-round delete report SQLException through ExceptionHandler and carry on, while the delete by
 * mode passes SQLException to the caller.
 */
package co.syvizo.alg.interactions;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.alg.PuzzleMathRound;
import co.syvizo.alg.enums.PuzzleMode;
import co.syvizo.m.database.QueryExecutor;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public final class PuzzleMathInteractionDao {

    //##############################################################################################
    // Fields
    //##############################################################################################

    private static SemperDao<PuzzleMathInteraction> interactionDao = DaoManager.getPuzzleMathInteractionDao();

    /**
     * The private constructor leaves only the static methods.
     */
    private PuzzleMathInteractionDao() {
    }

    public static void storeInteraction(PuzzleMathInteraction interaction) {
        // Plain insert; the return value of create is not used.
        interactionDao.create(interaction);
    }

    public static PuzzleMathInteraction getHighestInteractionWithItem(PUZZLE_INTERACTION_ITEM itemRef) {
        PuzzleMathInteraction result = null;

        try {
            QueryBuilder<PuzzleMathInteraction, Integer> qb = interactionDao.queryBuilder();
            Where<PuzzleMathInteraction, Integer> wh = qb.where();
            wh.eq(PuzzleMathInteraction.INTERACTION_ITEM, itemRef);
            // Sorting _id in descending order and taking the first row returns the match with the
            // largest id. For example, if the item's rows have ids 4, 9 and 12, the result is 12.
            qb.orderBy("_id", false);
            PreparedQuery<PuzzleMathInteraction> preparedQuery = qb.prepare();
            // The result stays null when nothing matches or when the query throws.
            result = interactionDao.queryForFirst(preparedQuery);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return result;
    }

    public static void deleteInteractionsByMode(PuzzleMode mode) throws SQLException {
        // Raw SQL joined with the round table deletes every interaction whose round id equals the
        // _id of a round whose mode column holds mode.name(). The enum constant's name is placed
        // between single quotes as the comparison value.
        String query = "DELETE FROM puzzle_math_interactions WHERE _id IN "
                + "(SELECT i._id "
                + "FROM puzzle_math_interactions AS i, "
                + "puzzle_math_rounds AS r WHERE i." + PuzzleMathInteraction.PUZZLE_MATH_ROUND_ID + " = r._id"
                + " AND r.mode = '" + mode.name() + "')";

        // Unlike the other methods, any SQLException here reaches the caller.
        QueryExecutor.executeWritingStatement(query);
    }

    public static void deleteInteractions(PuzzleMathRound round) {
        try {
            DeleteBuilder<PuzzleMathInteraction, Integer> deleteBuilder = interactionDao.deleteBuilder();
            Where<PuzzleMathInteraction, ?> wh = deleteBuilder.where();
            // Removes every interaction whose round id equals this round's id. A round with no
            // interactions deletes nothing.
            wh.eq(PuzzleMathInteraction.PUZZLE_MATH_ROUND_ID, round.getId());
            deleteBuilder.delete();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }
}

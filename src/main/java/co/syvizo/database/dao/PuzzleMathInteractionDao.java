/*
 * Stores math puzzle interaction rows, reads the newest one for a given interaction item, and
 * deletes them either for one round or for every round of a mode. Every call goes through one
 * static DAO created at class load, except the mode-wide delete, which builds raw SQL for
 * QueryExecutor. The lookup and the per-round delete log and report an SQLException instead of
 * throwing it, so callers see null or nothing happen on failure. The mode-wide delete lets
 * SQLException reach the caller.
 */
package co.syvizo.database.dao;

import co.syvizo.database.QueryExecutor;
import co.syvizo.database.model.PuzzleMathInteraction;
import co.syvizo.database.model.PuzzleMathRound;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.puzzle.PUZZLE_INTERACTION_ITEM;
import co.syvizo.puzzle.PUZZLE_MODE;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public final class PuzzleMathInteractionDao {

  /**
   * Every method here shares this DAO; its create stamps createdAt_device before inserting.
   */
  private static UYBRuntimeExceptionDao<PuzzleMathInteraction, Integer> interactionDao =
      DaoManager.getPuzzleMathInteractionDao();

  private PuzzleMathInteractionDao() {

  }

  public static void storeInteraction(PuzzleMathInteraction interaction) {
    interactionDao.create(interaction);
  }

  /**
   * "Highest" means the largest _id. Rows are filtered by item, sorted by _id descending, and the
   * first is taken, so matching ids 3, 7 and 12 give the row with id 12. Returns null when nothing
   * matches or the query fails.
   */
  public static PuzzleMathInteraction getHighestInteractionWithItem(PUZZLE_INTERACTION_ITEM interactionItem) {
    PuzzleMathInteraction interaction = null;
    try {
      QueryBuilder<PuzzleMathInteraction, Integer> queryBuilder = interactionDao.queryBuilder();
      Where<PuzzleMathInteraction, Integer> where = queryBuilder.where();
      where.eq("interactionItem", interactionItem);
      queryBuilder.orderBy("_id", false);
      interaction = interactionDao.queryForFirst(queryBuilder.prepare());
    } catch (SQLException e) {
      ExceptionHandler.logAndSendException(e);

    }
    return interaction;
  }

  /**
   * Uses a subquery joining interactions to their rounds by puzzleMathRoundId and removes every
   * interaction whose round has this mode. The mode is compared as the text of its enum name.
   */
  public static void deleteInteractionsByMode(PUZZLE_MODE mode) throws SQLException {
    final String statement = "DELETE " +
        "FROM puzzle_math_interactions" +
        " WHERE _id" +
        " IN " + "(" +
        "SELECT i._id" +
        " FROM puzzle_math_interactions AS i, puzzle_math_rounds AS r" +
        " WHERE i.puzzleMathRoundId" +
        " = r._id" +
        " AND r.mode" +
        " = '" + mode.name() + "'" +
        ")";

    QueryExecutor.executeWritingStatement(statement);
  }

  /**
   * Removes only the interactions linked to this round's id; the round row itself is not touched.
   */
  public static void deleteInteractions(PuzzleMathRound toDelete) {
    try {
      DeleteBuilder<PuzzleMathInteraction, Integer> deleteBuilder = interactionDao.deleteBuilder();
      Where<PuzzleMathInteraction, Integer> where = deleteBuilder.where();
      where.eq("puzzleMathRoundId", toDelete.getId());
      deleteBuilder.delete();
    } catch (SQLException e) {
      ExceptionHandler.logAndSendException(e);
    }
  }

}

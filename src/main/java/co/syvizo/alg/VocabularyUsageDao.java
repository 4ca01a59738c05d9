/*
 * Records and queries usages of an item together with an option, keyed by the round in which they
 * happened. calculateRoundsInBetween reads the latest usage to tell how long ago a pairing was
 * shown, and deleteObsolete trims older rows of a pairing so only its latest round stays.
 */
package co.syvizo.alg;

import co.syvizo.m.database.QueryExecutor;
import co.syvizo.m.database.dao.DaoManager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

/**
 * Provides functions for creation and usage of {@link VocabularyUsage} entities.
 */
public final class VocabularyUsageDao {

    private VocabularyUsageDao() {}

    public static void deleteObsolete(int itemId, int optionId) throws SQLException {
        StringBuilder statement = new StringBuilder();
        // Deletes rows of the pair whose round is below the pair's highest round, found by a
        // subquery; rows tied at the highest round all remain. With no rows the subquery is NULL
        // and the comparison deletes nothing. The ids are ints appended straight into the SQL
        // text.
        statement.append("DELETE FROM ").append("vocabulary_usages")
            .append(" WHERE ").append(VocabularyUsage.ITEM_ID).append(" = ").append(itemId)
            .append(" AND ").append(VocabularyUsage.OPTION_ID).append(" = ").append(optionId)
            .append(" AND ").append(VocabularyUsage.ROUND)
            .append(" < (SELECT ").append(VocabularyUsage.ROUND).append(" FROM ").append("vocabulary_usages")
            .append(" WHERE ").append(VocabularyUsage.ITEM_ID).append(" = ").append(itemId)
            .append(" AND ").append(VocabularyUsage.OPTION_ID).append(" = ").append(optionId)
            .append(" ORDER BY ").append(VocabularyUsage.ROUND).append(" DESC LIMIT 1)");
        QueryExecutor.executeWritingStatement(statement.toString());
    }

    public static void create(VocabularyUsage usage) {
        DaoManager.getVocabularyUsageDao().create(usage);
    }

    /**
     * Determines the round difference between the last known usage of an item-option-combination and a
     * provided current round
     *
     * @return The difference in rounds or 0 if there was no last usage
     */
    public static int calculateRoundsInBetween(int solutionId, int optionId, int currentRoundForSolution) throws SQLException {
        int roundsInBetween = 0;

        QueryBuilder<VocabularyUsage, Integer> query = DaoManager.getVocabularyUsageDao().queryBuilder();
        Where<VocabularyUsage, Integer> where = query.where();
        where.eq(VocabularyUsage.ITEM_ID, solutionId);
        where.and();
        where.eq(VocabularyUsage.OPTION_ID, optionId);
        // Descending round order makes queryForFirst return the latest usage; e.g. current round
        // 12 and latest round 9 give 3.
        query.orderBy(VocabularyUsage.ROUND, false);

        VocabularyUsage usage = DaoManager.getVocabularyUsageDao().queryForFirst(query.prepare());

        if (usage != null) {
            roundsInBetween = currentRoundForSolution - usage.getRound();
        }

        return roundsInBetween;
    }
}

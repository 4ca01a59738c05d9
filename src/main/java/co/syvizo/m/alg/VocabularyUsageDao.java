/*
 * Static helpers over vocabulary usage rows, each tying an item id and an option id to the round
 * in which that pair was used. calculateRoundsInBetween reads the newest row for a pair and
 * measures the gap to a given round. create inserts a row. deleteObsolete trims a pair's history
 * down to its newest round.
 */
package co.syvizo.m.alg;

import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.database.dao.DaoManager;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public final class VocabularyUsageDao {

    private VocabularyUsageDao() {
    }

    /**
     * Returns round minus the largest stored round for the pair, e.g. round 10 with a newest
     * stored round of 7 gives 3; it is 0 both when no row exists and when the newest row has this
     * very round.
     */
    public static int calculateRoundsInBetween(int itemId, int optionId, int round) throws SQLException {
        QueryBuilder<VocabularyUsage, Integer> qb = DaoManager.getVocabularyUsageDao().queryBuilder();

        Where<VocabularyUsage, Integer> where = qb.where();
        where.eq("itemId", itemId);
        where.and();
        where.eq("optionId", optionId);

        // Descending order makes queryForFirst return the row with the largest round.
        qb.orderBy("round", false);

        VocabularyUsage vu = DaoManager.getVocabularyUsageDao().queryForFirst(qb.prepare());

        int diff = 0; //unknown

        if (vu != null) {
            diff = (round - vu.getRound());
        }

        return diff;
    }

    public static void create(VocabularyUsage vocabularyUsage) {
        DaoManager.getVocabularyUsageDao().create(vocabularyUsage);
    }

    /**
     * Deletes every row of the pair whose round is below the pair's maximum, so rows tied at the
     * maximum survive; with no rows the subquery yields NULL, the comparison matches nothing and
     * nothing is deleted.
     */
    public static void deleteObsolete(int itemId, int optionId) throws SQLException {
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ").append("vocabulary_usages");
        builder.append(" WHERE ");
        builder.append("itemId").append(" = ").append(itemId);
        builder.append(" AND ");
        builder.append("optionId").append(" = ").append(optionId);
        builder.append(" AND ");
        builder.append("round").append(" < (SELECT ");
        builder.append("round").append(" FROM ").append("vocabulary_usages");
        builder.append(" WHERE ");
        builder.append("itemId").append(" = ").append(itemId);
        builder.append(" AND ");
        builder.append("optionId").append(" = ").append(optionId);
        builder.append(" ORDER BY ");
        builder.append("round").append(" DESC LIMIT 1)");
        QueryExecutor.executeWritingStatement(builder.toString());
    }

}

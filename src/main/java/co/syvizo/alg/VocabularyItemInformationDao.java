/*
 * Removes item-information rows whose itemId no longer matches any vocabulary item _id and returns
 * how many were deleted. Rows orphaned by item deletion are only caught if this runs after that
 * deletion.
 */
package co.syvizo.alg;

import co.syvizo.m.database.dao.DaoManager;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public final class VocabularyItemInformationDao {

    private VocabularyItemInformationDao() {
    }

    public static int deleteItemInformationWithoutItems() throws SQLException {
        QueryBuilder<VocabularyItem, Integer> itemQuery = DaoManager.getVocabularyItemDao().queryBuilder();
        itemQuery.selectColumns("_id");

        DeleteBuilder<VocabularyItemInformation, Integer> informationDelete =
                DaoManager.getVocabularyItemInformationDao().deleteBuilder();
        informationDelete.where().notIn("itemId", itemQuery);

        return informationDelete.delete();
    }
}

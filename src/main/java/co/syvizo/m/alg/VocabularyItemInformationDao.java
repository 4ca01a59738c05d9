/*
 * Removes item-information rows left behind when their item is gone: any row whose itemId matches
 * no _id in the vocabulary item table is deleted, and the number of deleted rows is returned.
 */
package co.syvizo.m.alg;

import co.syvizo.m.application.database.dao.DaoManager;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public final class VocabularyItemInformationDao {

    private VocabularyItemInformationDao() {
        super();
    }

    public static int deleteItemInformationWithoutItems() throws SQLException {
        QueryBuilder<VocabularyItem, Integer> vocabularyItemQueryBuilder = DaoManager.getVocabularyItemDao().queryBuilder();
        vocabularyItemQueryBuilder.selectColumns("_id");

        DeleteBuilder<VocabularyItemInformation, Integer> deleteQueryBuilder = DaoManager.getVocabularyItemInformationDao().deleteBuilder();
        deleteQueryBuilder.where().notIn("itemId", vocabularyItemQueryBuilder);
        return deleteQueryBuilder.delete();
    }
}

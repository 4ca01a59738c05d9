/*
 * Deletes VocabularyItemInformation rows in two ways: for an explicit list of items through an
 * ORMLite delete builder, or with raw SQL for every row whose itemId no longer matches a
 * vocabulary_items row. Runtime errors on the raw SQL path are rethrown as SQLException.
 */
package co.syvizo.database.dao;

import co.syvizo.database.DbSingleton;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularyItemInformation;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Handle all database communication for {@link co.syvizo.database.model.VocabularyItemInformation}
 */
public final class VocabularyItemInformationDao {

    private static SemperDaoWrapper<VocabularyItemInformation, Integer> itemInformationDao = DaoManager.getVocabularyItemInformationDao();

    private VocabularyItemInformationDao()
    {

    }

    public static void deleteItemInformation(List<VocabularyItem> itemsWithoutSectionItem) throws SQLException
    {
        // Only the ids are needed; they feed one IN condition on itemId, so the information rows
        // of all listed items are removed in a single statement.
        List<Integer> list = new ArrayList<Integer>();
        for (VocabularyItem item : itemsWithoutSectionItem)
        {
            list.add(item.getId());
        }

        DeleteBuilder<VocabularyItemInformation, Integer> deleteBuilder = itemInformationDao.deleteBuilder();
        deleteBuilder.where().in("itemId", list);

        itemInformationDao.delete(deleteBuilder.prepare());
    }

    public static void deleteItemInformationWithoutItems() throws SQLException
    {
        String substatement = "SELECT _id FROM vocabulary_items";
        // Deletes every row whose itemId has no matching vocabulary item; rows for existing items
        // are kept.
        String statement = "DELETE FROM vocabulary_iteminformation WHERE itemId NOT IN (" + substatement + ")";
        try
        {
            DbSingleton.getDatabaseHelperStatic().getWritableDatabase().execSQL(statement);
        }
        catch (RuntimeException e)
        {
            throw new SQLException(e);
        }
    }

}

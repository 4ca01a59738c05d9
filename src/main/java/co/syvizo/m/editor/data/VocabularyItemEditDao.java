/*
 * Static helpers for the edit table: store an edit, mark edits as deleted, and list the live edits
 * of a pack. Rows are never removed here. Superseded edits, and edits whose item no longer exists,
 * get isDeleted set to true, and getEditsForPackId skips those.
 */
package co.syvizo.m.editor.data;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

public final class VocabularyItemEditDao {

    private VocabularyItemEditDao(){ }

    /**
     * Marks every earlier edit with the same item id as deleted before inserting, so among edits
     * written here only the newest of each item stays unmarked. edit.getItem() must be set.
     */
    public static int create(VocabularyItemEdit edit) throws SQLException {
        SemperDao<VocabularyItemEdit> dao = DaoManager.getVocabularyItemEditDao();
        deleteItemEditsWithItemId(edit.getItem().getId());
        return dao.create(edit);
    }

    /**
     * Marks edits whose item id is not in the vocabulary item table, using a NOT IN subquery over
     * the item ids. Returns the number of rows updated, which includes rows already marked.
     */
    public static int deleteEditsWithoutItem() throws SQLException {
        QueryBuilder<VocabularyItem, Integer> queryBuilder = DaoManager.getVocabularyItemDao().queryBuilder();
        queryBuilder.selectColumns("_id");
        UpdateBuilder<VocabularyItemEdit, Integer> updateBuilder = DaoManager.getVocabularyItemEditDao().updateBuilder();
        updateBuilder.updateColumnValue(VocabularyItemEdit.IS_DELETED, true);
        updateBuilder.where().notIn(VocabularyItemEdit.VOCABULARY_ITEM_ID, queryBuilder);
        return updateBuilder.update();
    }

    private static int deleteItemEditsWithItemId(int id) throws SQLException {
        UpdateBuilder<VocabularyItemEdit, Integer> updateBuilder = DaoManager.getVocabularyItemEditDao().updateBuilder();

        //rows are not deleted, only marked as deleted
        updateBuilder.updateColumnValue(VocabularyItemEdit.IS_DELETED, true);
        updateBuilder.where().eq(VocabularyItemEdit.VOCABULARY_ITEM_ID, id);
        return updateBuilder.update();
    }

    /**
     * Joins each edit to its item and to that item's pack items with sectionID equal to packId,
     * keeping only edits not marked as deleted.
     */
    public static List<VocabularyItemEdit> getEditsForPackId(int packId) throws SQLException {
        SemperDao<VocabularyItemEdit> dao = DaoManager.getVocabularyItemEditDao();
        SemperDao<VocabularyItem> itemDao = DaoManager.getVocabularyItemDao();
        SemperDao<VocabularyPackItem> packItemDao = DaoManager.getVocabularyPackItemDao();

        QueryBuilder<VocabularyItemEdit, Integer> editQuery = dao.queryBuilder();
        QueryBuilder<VocabularyItem, Integer> itemQuery = itemDao.queryBuilder();
        QueryBuilder<VocabularyPackItem, Integer> packItemQuery = packItemDao.queryBuilder();

        packItemQuery.where().eq("sectionID", packId);
        itemQuery.join(packItemQuery);

        // only edits not marked as deleted
        editQuery.where().eq(VocabularyItemEdit.IS_DELETED, false);

        editQuery.join(itemQuery);
        return editQuery.query();
    }


}

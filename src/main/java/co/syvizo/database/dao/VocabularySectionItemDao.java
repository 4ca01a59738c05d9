/*
 * Reads and deletes VocabularySectionItem rows, which tie vocabulary items to sections addressed
 * by pack id. findLearnedItemsForPack runs raw SQL joining puzzle rounds, section items and items.
 * It collects the ids of section items whose item ended some round with proficiency of at least
 * 8.0, then loads those rows through the ORM by id. The other lookups query by sectionID or
 * itemID. Most use the static DAO, while getVocabularySectionItemsForVocabularyItem and
 * tryFindPackForItem get a DAO from DaoManager on each call.
 */
package co.syvizo.database.dao;

import android.database.Cursor;

import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.database.model.VocabularySectionItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

public final class VocabularySectionItemDao {

    private static final LLog LOG = LLogImpl.getLogger(VocabularySectionItemDao.class);

    private static SemperDao<VocabularySectionItem> sectionItemDao = DaoManager.createUYBModelIntegerDao(VocabularySectionItem.class);

    private VocabularySectionItemDao() {

    }

    /**
     * Deletes every section item of the given section; SQLException propagates.
     */
    public static void deleteSectionItemsWithSectionId(int sectionId) throws SQLException {
        DeleteBuilder<VocabularySectionItem, Integer> deleteBuilder = sectionItemDao.deleteBuilder();
        Where<VocabularySectionItem, Integer> where = deleteBuilder.where();
        where.eq("sectionID", sectionId);
        sectionItemDao.delete(deleteBuilder.prepare());
    }

    public static List<VocabularySectionItem> findLearnedItemsForPack(Pack pack) {
        return findLearnedItemsForPack(pack.getId());
    }

    /**
     * -1 means no section filter, since only ids of 0 or more add one.
     */
    public static List<VocabularySectionItem> findLearnedItems() {
        return findLearnedItemsForPack(-1);
    }

    public static List<VocabularySectionItem> findLearnedItemsForPack(int packId) {
        LOG.v("findLearnedItemsForPack");

        // DISTINCT keeps one id per section item even when its item reached the threshold in
        // several rounds. Items with no such round are left out by the join.
        String rawSqlCommand = "SELECT DISTINCT si._id FROM puzzle_vocabulary_rounds AS r, vocabulary_sectionitems AS si, vocabulary_items AS i " +
                               "WHERE i._id = si.itemID " +
                               "AND i._id = r.solutionItemId " +
                               "AND r.endProficiency >= 8.0";

        if (packId >= 0) {
            // packId is an int, so only a number enters the SQL text.
            rawSqlCommand += " AND si.sectionID = " + packId;
        }

        List<VocabularySectionItem> vocabularySectionItems = new ArrayList<VocabularySectionItem>();
        List<Integer> iterableIds = new ArrayList<Integer>();

        try {
            Cursor cursor = QueryExecutor.executeReadingStatement(rawSqlCommand);

            // On an empty cursor isAfterLast is already true, so the loop is skipped.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                iterableIds.add(cursor.getInt(0));
                cursor.moveToNext();
            }

            QueryBuilder<VocabularySectionItem, Integer> queryBuilder = sectionItemDao.queryBuilder();
            Where<VocabularySectionItem, Integer> where = queryBuilder.where();
            where.in("_id", iterableIds);
            queryBuilder.prepare();

            // Loads the full rows for the collected ids.
            vocabularySectionItems = queryBuilder.query();
            LOG.d("Found " + vocabularySectionItems.size() + " items with proficiency bigger than morrow aim, out of " + iterableIds.size() + " ids.");

            cursor.close();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return vocabularySectionItems;
    }

    /**
     * Returns all section items whose itemID is the item's id; SQLException propagates.
     */
    public static List<VocabularySectionItem> getVocabularySectionItemsForVocabularyItem(VocabularyItem vocabularyItem) throws SQLException {
        QueryBuilder<VocabularySectionItem, Integer> queryBuilder = DaoManager.createUYBModelIntegerDao(VocabularySectionItem.class).queryBuilder();
        Where<VocabularySectionItem, Integer> where = queryBuilder.where();
        where.eq("itemID", vocabularyItem.getId());
        List<VocabularySectionItem> query = queryBuilder.query();
        return query;
    }

    /**
     * Returns the pack of the first section item linked to the item, or null when there is none or
     * the query fails; the error is logged.
     */
    public static Pack tryFindPackForItem(VocabularyItem ttsItem) {
        Pack packForItem = null;
        try {
            QueryBuilder<VocabularySectionItem, Integer> queryBuilder = DaoManager.createUYBModelIntegerDao(VocabularySectionItem.class).queryBuilder();
            Where<VocabularySectionItem, Integer> where = queryBuilder.where();
            where.eq("itemID", ttsItem);

            PreparedQuery<VocabularySectionItem> preparedQuery = queryBuilder.prepare();
            VocabularySectionItem sectionItem = DaoManager.createUYBModelIntegerDao(VocabularySectionItem.class).queryForFirst(preparedQuery);

            if(sectionItem != null) {
                DaoManager.createUYBModelIntegerDao(VocabularySectionItem.class).refresh(sectionItem);
                packForItem = sectionItem.getPack();
            }
        } catch (SQLException e) {
            ExceptionHandler.logException(e);
        }
        return packForItem;
    }
}

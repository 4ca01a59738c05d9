/*
 * Static query helpers for pack-item rows: counting, creation, removal of rows whose pack is gone
 * or flagged isDeleted, lookups by pack or item, and "learned" items. An item counts as learned
 * when it is the solution of some round that ended with proficiency above 8. Error handling
 * differs by method: some throw SQLException, others report it and return an empty list, null or
 * false.
 */
package co.syvizo.m.alg;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.rounds.VocabPackItemList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class VocabularyPackItemDao {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyPackItemDao.class, true);
    /**
     * Taken once at class load and reused by most methods; a few still call DaoManager for each
     * query.
     */
    private static SemperDao<VocabularyPackItem> packItemDao = DaoManager.getVocabularyPackItemDao();

    private VocabularyPackItemDao() {}

    public static long count() {
        return DaoManager.getVocabularyPackItemDao().countOf();
    }

    public static long countVocabularyItemsForPack(Pack pack) throws SQLException {
        LOG.v("countVocabularyItemsForPack");
        QueryBuilder<VocabularyPackItem, Integer> builder = packItemDao.queryBuilder();
        builder.where().eq(VocabularyPackItem.PACK_ID, pack.getId());
        return builder.countOf();
    }

    public static int create(VocabularyPackItem vocabularyPackItem) {
        return packItemDao.create(vocabularyPackItem);
    }

    /**
     * Keeps only rows whose pack id is among packs with isDeleted false. Rows of flagged packs go
     * as well as rows whose pack row no longer exists.
     */
    public static void deletePackItemsWithoutPack() throws SQLException {
        LOG.v("deletePackItemsWithoutPack");
        QueryBuilder<Pack, Integer> builder = DaoManager.getPackDao().queryBuilder();
        builder.selectColumns("_id");
        builder.where().eq("isDeleted", false);
        DeleteBuilder<VocabularyPackItem, Integer> deleteBuilder = packItemDao.deleteBuilder();
        deleteBuilder.where().notIn(VocabularyPackItem.PACK_ID, builder);
        deleteBuilder.delete();
    }

    /**
     * No ORDER BY, so which row counts as first is up to the database. Returns null when none
     * match or the query throws.
     */
    public static VocabularyPackItem findFirstVocabularyPackItemsForPack(int packId) {
        LOG.v("findVocabularyPackItemsForPack");

        try {
            QueryBuilder<VocabularyPackItem, Integer> packItemBuilder = packItemDao.queryBuilder();
            packItemBuilder.where().eq(VocabularyPackItem.PACK_ID, packId);
            return packItemBuilder.queryForFirst();
        } catch (SQLException sqle) {
            ExceptionHandler.logAndSendException(sqle);
            return null;
        }
    }

    /**
     * Subquery: distinct solution item ids from rounds ending above proficiency 8. The inner join
     * limits pack items to those items, and only the item id column is read back and parsed. An
     * item in several packs shows up once per pack-item row.
     */
    public static List<Integer> findLearnedItemIds() throws SQLException {
        LOG.v("findLearnedItemIds");
        QueryBuilder<VocabularyPackItem, Integer> packItemBuilder = packItemDao.queryBuilder();

        QueryBuilder<VocabularyItem, Integer> vocabularyItemBuilder = DaoManager.getVocabularyItemDao().queryBuilder();
        QueryBuilder<PuzzleVocabularyRound, Integer> rounds = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();

        rounds.where().gt("endProficiency", 8.0f);
        rounds.selectColumns("solutionItemId");
        rounds.distinct();
        vocabularyItemBuilder.where().in("_id", rounds);

        packItemBuilder.join(vocabularyItemBuilder).selectColumns(VocabularyPackItem.ITEM_ID);

        GenericRawResults<String[]> rawResults = packItemBuilder.queryRaw();
        List<Integer> itemIds = new ArrayList<>();
        for (String[] column : rawResults) {
            itemIds.add(Integer.parseInt(column[0]));
        }
        return itemIds;
    }

    /**
     * Same learned-item filter as findLearnedItemIds, but returns full pack-item rows.
     */
    public static VocabPackItemList findLearnedItems() throws SQLException {
        LOG.v("findLearnedItems");
        QueryBuilder<VocabularyPackItem, Integer> packItemBuilder = packItemDao.queryBuilder();

        QueryBuilder<VocabularyItem, Integer> vocabularyItemBuilder = DaoManager.getVocabularyItemDao().queryBuilder();
        QueryBuilder<PuzzleVocabularyRound, Integer> rounds = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();

        rounds.where().gt("endProficiency", 8.0f);
        rounds.selectColumns("solutionItemId");
        rounds.distinct();
        vocabularyItemBuilder.where().in("_id", rounds);

        packItemBuilder.join(vocabularyItemBuilder);

        return VocabPackItemList.createFrom(packItemBuilder.query());
    }

    /**
     * Sorts the pack's items by teaching order ascending and takes the first. The pack must hold
     * at least one item, since queryForFirst returns null otherwise.
     */
    public static int findLowestTeachingOrderInPack(Pack pack) throws SQLException {
        LOG.v("findLowestTeachingOrderInPack");
        QueryBuilder<VocabularyPackItem, Integer> itemQueryBuilder = packItemDao.queryBuilder();
        itemQueryBuilder.where().eq(VocabularyPackItem.PACK_ID, pack.getId());
        itemQueryBuilder.orderBy(VocabularyPackItem.TEACHING_ORDER, true);
        return itemQueryBuilder.queryForFirst().getTeachingOrder();
    }

    /**
     * On SQLException the error is reported and an empty list returned.
     */
    public static List<VocabularyPackItem> findVocabularyPackItemsForPack(int packId) {
        LOG.v("findVocabularyPackItemsForPack");
        List<VocabularyPackItem> vocabularyPackItems;

        try {
            QueryBuilder<VocabularyPackItem, Integer> packItemBuilder = packItemDao.queryBuilder();
            packItemBuilder.where().eq(VocabularyPackItem.PACK_ID, packId);
            vocabularyPackItems = packItemBuilder.query();
            LOG.d("Found " + vocabularyPackItems.size() + " VocabularyPackItems for pack with ID " + packId);
        } catch (SQLException sqle) {
            ExceptionHandler.logAndSendException(sqle);
            vocabularyPackItems = new ArrayList<>();
        }

        return vocabularyPackItems;
    }

    public static List<VocabularyPackItem> getAll() {
        return packItemDao.queryForAll();
    }

    /**
     * An item can belong to several packs, so this returns one row per pack.
     */
    public static List<VocabularyPackItem> getVocabularyPackItemsForVocabularyItem(VocabularyItem vocabularyItem) throws SQLException {
        LOG.v("getVocabularyPackItemsForVocabularyItem");
        QueryBuilder<VocabularyPackItem, Integer> qb = DaoManager.getVocabularyPackItemDao().queryBuilder();
        Where<VocabularyPackItem, Integer> where = qb.where();
        where.eq(VocabularyPackItem.ITEM_ID, vocabularyItem.getId());
        return qb.query();
    }

    /**
     * False when no row matches both ids, and also when the count query throws.
     */
    public static boolean hasItemInPack(VocabularyItem vocabularyItem, Pack pack) {
        boolean hasItem = false;

        try {
            QueryBuilder<VocabularyPackItem, Integer> qb = packItemDao.queryBuilder();
            Where<VocabularyPackItem, Integer> where = qb.where();
            where.eq(VocabularyPackItem.PACK_ID, pack.getId()).and().eq(VocabularyPackItem.ITEM_ID, vocabularyItem.getId());
            if (qb.countOf() > 0) {
                hasItem = true;
            }
        } catch (SQLException sqle) {
            ExceptionHandler.logAndSendException(sqle);
        }

        return hasItem;
    }

    /**
     * A null item or an item with no pack-item row is reported and yields null. When several rows
     * match, the first one's pack is used. The row is refreshed, then getPack refreshes the pack
     * itself. SQLException is logged only, and null is returned.
     */
    public static Pack tryFindPackForItem(VocabularyItem item) {
        LOG.v("tryFindPackForItem");

        Pack pack = null;

        if (item == null) {
            IllegalArgumentException e = new IllegalArgumentException("vocabulary item must not be null!");
            ExceptionHandler.logAndSendException(e);
        } else {
            int itemId = item.getId();
            try {
                VocabularyPackItem result = DaoManager.getVocabularyPackItemDao().queryBuilder()
                        .where().eq(VocabularyPackItem.ITEM_ID, itemId).queryForFirst();

                if (result == null) {
                    IllegalStateException e = new IllegalStateException("No vocabulary item found for id: " + itemId + " !");
                    ExceptionHandler.logAndSendException(e);
                } else {
                    DaoManager.getVocabularyPackItemDao().refresh(result);
                    pack = result.getPack();
                }
            } catch (SQLException e) {
                ExceptionHandler.logException(e);
            }
        }

        return pack;
    }
}

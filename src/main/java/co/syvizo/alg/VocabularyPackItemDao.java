/*
 * Static queries and deletes on pack-item rows: cleanup of rows whose pack is gone or marked
 * deleted, lookups by pack or by item, the lowest teaching order in a pack, and the items whose
 * vocabulary reached a proficiency above 8 in a puzzle round. Most methods go through the
 * packItemDao field taken from DaoManager when the class loads, while the lookups by item and
 * count fetch the DAO again per call.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.exceptions.VocabPackItemEx;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

//// OrmLite DAO access

public final class VocabularyPackItemDao {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyPackItemDao.class);
    /**
     * Read once at class initialization, so DaoManager must be ready before this class is first
     * used.
     */
    private static SemperDao<VocabularyPackItem> packItemDao = DaoManager.getVocabularyPackItemDao();

    private VocabularyPackItemDao () {}

    public static void create(VocabularyPackItem packItem) {
        packItemDao.create(packItem);
    }

    public static void deletePackItemsWithoutPack() throws SQLException {
        QueryBuilder<Pack, Integer> packQuery = DaoManager.getPackDao().queryBuilder();
        packQuery.selectColumns("_id");
        // A pack item survives only if its sectionID matches the _id of a pack with isDeleted
        // false, so items of packs marked deleted are removed too.
        packQuery.where().eq("isDeleted", false);
        DeleteBuilder<VocabularyPackItem, Integer> delete = packItemDao.deleteBuilder();
        delete.where().notIn(VocabularyPackItem.PACK_ID, packQuery);
        delete.delete();
    }

    public static int findLowestTeachingOrderInPack(Pack pack) throws SQLException {
      QueryBuilder<VocabularyPackItem, Integer> queryBuilder = packItemDao.queryBuilder();
      queryBuilder.where().eq(VocabularyPackItem.PACK_ID, pack.getId());
      // Ascending order puts the smallest teachingOrder first. The pack must have at least one
      // pack item; with none, queryForFirst gives null and the call throws.
      queryBuilder.orderBy(VocabularyPackItem.TEACHING_ORDER, true);
      VocabularyPackItem packItem = queryBuilder.queryForFirst();
      return packItem.getTeachingOrder();
    }

    public static List<VocabularyPackItem> findVocabularyPackItemsForPack(int packId) {
        LOG.v("findVocabularyPackItemsForPack");
        List<VocabularyPackItem> items;
        try {
            QueryBuilder<VocabularyPackItem, Integer> queryBuilder = packItemDao.queryBuilder();
            queryBuilder.where().eq(VocabularyPackItem.PACK_ID, packId);
            items = queryBuilder.query();
            LOG.d("Found " + items.size() + " VocabularyPackItems for pack with ID " + packId);
        } catch (SQLException e) {
            // Query errors are logged and sent, and an empty list is returned.
            ExceptionHandler.logAndSendException(e);
            items = new ArrayList<VocabularyPackItem>();
        }
        return items;
    }

    /**
     * @return List of vocabulary pack items that are learned
     * @throws SQLException
     */
    public static List<VocabularyPackItem> findLearnedItems() throws SQLException {
        LOG.v("findLearnedItems");
        QueryBuilder<VocabularyPackItem, Integer> packItemQuery = packItemDao.queryBuilder();
        QueryBuilder<VocabularyItem, Integer> itemQuery = DaoManager.getVocabularyItemDao().queryBuilder();
        QueryBuilder<PuzzleVocabularyRound, Integer> roundQuery = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();

        // An item counts as learned once any round with it as solution ended with proficiency
        // above 8.0; the distinct ids feed an IN subquery on items, and the join keeps only pack
        // items of those items.
        roundQuery.where().gt("endProficiency", 8.0F);
        roundQuery.selectColumns("solutionItemId");
        roundQuery.distinct();
        itemQuery.where().in("_id", roundQuery);

        packItemQuery.join(itemQuery);

        return packItemQuery.query();
    }

    /**
     * Get list of {@link VocabularyPackItem}s that vocabulary item is assigned to
     * @param vocabularyItem Vocabulary item instance
     * @return List of vocabularyPackItems
     * @throws SQLException
     */
    public static List<VocabularyPackItem> getVocabularyPackItemsForVocabularyItem(VocabularyItem vocabularyItem) throws SQLException {
        // Matches the itemID column against the item's id; an item in several packs gives several
        // rows.
        return DaoManager.getVocabularyPackItemDao().queryBuilder()
            .where().eq(VocabularyPackItem.ITEM_ID, vocabularyItem.getId()).query();
    }

    /**
     * Looks up the vocabulary pack item of the given item in order to find the pack the item belongs to.
     * @return Pack for the ttsItem, null when there is no pack item
     */
    public static Pack tryFindPackForItem(VocabularyItem vocabularyItem) {

        Pack pack = null ;
        try {
            // Up to three lookups run in turn, each only if the one before threw SQLException: the
            // ITEM_ID column with the item object, then the ITEM_Id column with the item object,
            // then ITEM_Id with the raw id. Each failure is logged, and null comes back if all
            // fail or no row matches.
            VocabularyPackItem item = DaoManager.getVocabularyPackItemDao()
                    .queryBuilder()
                    .where()
                    .eq(VocabularyPackItem.ITEM_ID, vocabularyItem)
                    .queryForFirst();

            if (item != null){
                // The refresh fills the row's fields; getPack then refreshes the pack itself.
                DaoManager.getVocabularyPackItemDao().refresh(item);
                pack =  item.getPack();
            }
        } catch (SQLException e) {
            ExceptionHandler.logException(new VocabPackItemEx().initCause(e));


            try {
                VocabularyPackItem item = DaoManager.getVocabularyPackItemDao()
                        .queryBuilder()
                        .where()
                        .eq(VocabularyPackItem.ITEM_Id, vocabularyItem)
                        .queryForFirst();
                if (item != null){
                    DaoManager.getVocabularyPackItemDao().refresh(item);
                    pack =  item.getPack();
                }
            } catch (SQLException e1) {
                ExceptionHandler.logException(new VocabPackItemEx().initCause(e1));

                try {
                    VocabularyPackItem item = DaoManager.getVocabularyPackItemDao()
                            .queryBuilder()
                            .where()
                            .eq(VocabularyPackItem.ITEM_Id, vocabularyItem.getId())
                            .queryForFirst();
                    if (item != null){
                        DaoManager.getVocabularyPackItemDao().refresh(item);
                        pack =  item.getPack();
                    }
                } catch (SQLException e2) {
                    ExceptionHandler.logException(new VocabPackItemEx().initCause(e2));
                }
            }
        }
        return pack;
    }

    public static long count() {
        return DaoManager.getVocabularyPackItemDao().countOf();
    }
}

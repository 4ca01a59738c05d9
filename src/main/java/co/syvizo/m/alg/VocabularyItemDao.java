/*
 * Static data access for vocabulary items through one SemperDao taken from DaoManager at class
 * initialisation, with other DAOs fetched per call. The learned-item queries treat an item as
 * learned in a round when a proficiency column rises from below 8.0 to 8.0 or more, and they use
 * the distinct solution item ids of such rounds. The class and section counts first load the items
 * learned in a date window through getAllLearnedItemsBetween. They then count pack-item rows that
 * link those items to the packs of the class or section. The other methods create, look up,
 * randomly pick and clean up items.
 */
package co.syvizo.m.alg;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.Pack_Class;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Pack_Section;
import co.syvizo.m.getpacks.data.section.Section;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class VocabularyItemDao {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyItemDao.class, true);
    /**
     * Read once when the class is initialised, so every method except deleteItem works through
     * this same instance.
     */
    private static SemperDao<VocabularyItem> itemDao = DaoManager.getVocabularyItemDao();

    private VocabularyItemDao() {
        super();
    }

    public static long count() {
        return itemDao.countOf();
    }

    /**
     * A round counts when startProficiency is below 8.0 and endProficiency is 8.0 or more: a round
     * going from 7.5 to 8.2 counts, while 8.0 to 9.0 or 6.0 to 7.9 does not. The outer count is
     * over vocabulary items whose _id is in that distinct list, so an item that crossed the
     * threshold in several rounds is counted once.
     */
    public static long countLearnedItems() throws SQLException {
        long startTime = System.currentTimeMillis();

        QueryBuilder<PuzzleVocabularyRound, Integer> roundQueryBuilder = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();
        roundQueryBuilder.distinct()
                .selectColumns("solutionItemId")
                .where()
                .lt("startProficiency", 8.0F)
                .and()
                .ge("endProficiency", 8.0F);

        QueryBuilder<VocabularyItem, Integer> learnedItemsQueryBuilder = itemDao.queryBuilder();
        learnedItemsQueryBuilder.where().in("_id", roundQueryBuilder);

        long stopTime = System.currentTimeMillis();
        long duration = stopTime - startTime;
        LOG.d("countLearnedItems() | DURATION: " + duration + "ms.");

        return learnedItemsQueryBuilder.countOf();
    }

    /**
     * Uses the same threshold on startProficiency and endProficiency, limited to rounds whose
     * createdAt_device lies in the half-open window from startDate up to but not including
     * endDate; with 1000 and 2000, a round at 2000 is left out. It loads the distinct solution
     * item ids into a list and returns its size, so the ordering does not change the result and
     * the ids are not checked against the item table.
     */
    public static long countLearnedItemsBetween(long startDate, long endDate) throws SQLException {
        return DaoManager.getPuzzleVocabularyRoundDao().queryBuilder()
                .distinct()
                .selectColumns("solutionItemId")
                .orderBy("createdAt_device", true)
                .where()
                .lt("startProficiency", 8.0F)
                .and()
                .ge("endProficiency", 8.0F)
                .and()
                .ge("createdAt_device", startDate)
                .and()
                .lt("createdAt_device", endDate)
                .query()
                .size();
    }

    /**
     * Unlike countLearnedItemsBetween, the learned items here come from getAllLearnedItemsBetween,
     * which tests the long-term proficiency columns, and are then handed to the private overload.
     */
    public static long countLearnedItemsBetweenForClass(long startDate, long endDate, SemperClass clazz) throws SQLException {
        long start = System.currentTimeMillis();

        VocabItemList items = getAllLearnedItemsBetween(startDate, endDate);
        long result = countLearnedItemsBetweenForClass(clazz, items);

        long duration = System.currentTimeMillis() - start;
        LOG.v("countLearnedItemsBetweenForSection() DURATION: " + duration);
        return result;
    }

    /**
     * Counts VocabularyPackItem rows whose sectionID is one of the pack values linked to the class
     * in Pack_Class and whose itemID is in the given list. Rows are counted, not distinct items,
     * so an item that sits in two of the class's packs adds 2.
     */
    private static long countLearnedItemsBetweenForClass(SemperClass clazz, List<VocabularyItem> vocabItems) throws SQLException {
        long start = System.currentTimeMillis();

        QueryBuilder<Pack_Class, Integer> classQueryBuilder = DaoManager.getPackClassDao().queryBuilder();
        QueryBuilder<VocabularyPackItem, Integer> packSectionQueryBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();

        classQueryBuilder
                .selectColumns("pack")
                .where()
                .eq("classId", clazz.getId());

        packSectionQueryBuilder
                .where()
                .in("sectionID", classQueryBuilder)
                .and()
                .in("itemID", vocabItems);

        // The statement string only feeds the debug log; the count below runs from the builder
        // itself.
        String stmtAsString = packSectionQueryBuilder.prepareStatementString();
        LOG.d("countLearnedItemsBetweenForSection == " + stmtAsString);

        long result = packSectionQueryBuilder.countOf();

        long duration = System.currentTimeMillis() - start;
        LOG.v("countLearnedItemsBetweenForSection() DURATION: " + duration);
        return result;
    }

    public static long countLearnedItemsBetweenForSection(long startDate, long endDate, Section section) throws SQLException {
        long start = System.currentTimeMillis();

        VocabItemList items = getAllLearnedItemsBetween(startDate, endDate);
        long result = countLearnedItemsBetweenForSection(section, items);

        long duration = System.currentTimeMillis() - start;
        LOG.v("countLearnedItemsBetweenForSection() DURATION: " + duration);
        return result;
    }

    /**
     * Same two-subquery count as the class overload, with the packs taken from Pack_Section rows
     * whose section column equals the section id; again each matching pack-item row adds one.
     */
    private static long countLearnedItemsBetweenForSection(Section section, List<VocabularyItem> vocabItems) throws SQLException {
        long start = System.currentTimeMillis();

        QueryBuilder<Pack_Section, Integer> sectionQueryBuilder = DaoManager.getPackSectionDao().queryBuilder();
        QueryBuilder<VocabularyPackItem, Integer> packSectionQueryBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();

        sectionQueryBuilder
                .selectColumns("pack")
                .where()
                .eq("section", section.getId());

        packSectionQueryBuilder
                .where()
                .in("sectionID", sectionQueryBuilder)
                .and()
                .in("itemID", vocabItems);
        String stmtAsString = packSectionQueryBuilder.prepareStatementString();
        LOG.d("countLearnedItemsBetweenForSection == " + stmtAsString);

        long result = packSectionQueryBuilder.countOf();

        long duration = System.currentTimeMillis() - start;
        LOG.v("countLearnedItemsBetweenForSection() DURATION: " + duration);
        return result;
    }

    public static int create(VocabularyItem vocabItem) {
        LOG.v("create");
        int returnValue = itemDao.create(vocabItem);
        LOG.i("create");

        return returnValue;
    }

    public static void createOrUpdate(VocabularyItem vocabItem) {
        itemDao.createOrUpdate(vocabItem);
    }

    public static void deleteItem(VocabularyItem vocabItem) {
        DaoManager.getVocabularyItemDao().delete(vocabItem);
    }

    /**
     * Removes every item whose _id appears as itemID in no pack-item row and returns how many were
     * deleted. Running it before the item-information and item-selection cleanups lets those
     * remove rows that pointed at the items deleted here.
     */
    public static int deleteItemsWithoutPackItem() throws SQLException {
        QueryBuilder<VocabularyPackItem, Integer> packItemQueryBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();
        packItemQueryBuilder.selectColumns("itemID");
        packItemQueryBuilder.distinct();

        DeleteBuilder<VocabularyItem, Integer> deleteItemsQueryBuilder = itemDao.deleteBuilder();
        deleteItemsQueryBuilder.where().notIn("_id", packItemQueryBuilder);

        int deleteCount = deleteItemsQueryBuilder.delete();
        return deleteCount;
    }

    public static boolean existsItem(String hashOfItem) {
        try {
            return findByHashQueryBuilder(hashOfItem).countOf() > 0L ? true : false;
        } catch (SQLException e) {
            // A query failure is reported and treated as no match, so findOrCreate then goes on to
            // insert the item.
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    @NonNull
    private static QueryBuilder<VocabularyItem, Integer> findByHashQueryBuilder(String hashOfItem) throws SQLException {
        QueryBuilder<VocabularyItem, Integer> vocabQueryBuilder = itemDao.queryBuilder();
        vocabQueryBuilder
                .where()
                .eq("hashId", hashOfItem);
        return vocabQueryBuilder;
    }

    /**
     * Returns the first row with this hashId, or null when none matches or the query fails.
     */
    public static VocabularyItem findItemBy(String hash) {
        try {
            QueryBuilder<VocabularyItem, Integer> vocabItemQueryBuilder = findByHashQueryBuilder(hash);
            VocabularyItem vocabItem = vocabItemQueryBuilder.queryForFirst();
            return vocabItem;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    /**
     * Item rows are joined to the pack-item rows whose sectionID equals packId, with ascending
     * teachingOrder set on that joined query. Any exception, not only SQL ones, is reported and
     * yields an empty list, the same result as a pack with no items.
     */
    public static List<VocabularyItem> findItemsInPackOrderedByTeachingOrder(int packId) {
        try {
            QueryBuilder<VocabularyPackItem, Integer> vocabularyPackItemQueryBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();
            vocabularyPackItemQueryBuilder.where().eq("sectionID", packId);
            vocabularyPackItemQueryBuilder.orderBy("teachingOrder", true);

            QueryBuilder<VocabularyItem, Integer> packVocabularyItemQueryBuilder = itemDao.queryBuilder();
            packVocabularyItemQueryBuilder.join(vocabularyPackItemQueryBuilder);

            return packVocabularyItemQueryBuilder.query();

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<>();
        }
    }

    /**
     * Selects items whose _id is not among the itemId values of VocabularyKnowledge rows, so items
     * that have no knowledge row yet.
     */
    public static List<VocabularyItem> findItemsNotInVocabularyKnowledge() throws SQLException {
        QueryBuilder<VocabularyItem, Integer> itemQueryBuilder = itemDao.queryBuilder();

        QueryBuilder<VocabularyKnowledge, Integer> knowledgeQueryBuilder = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
        knowledgeQueryBuilder.selectColumns("itemId");

        itemQueryBuilder.where().notIn("_id", knowledgeQueryBuilder);

        List<VocabularyItem> itemsNotInKnowledge = itemQueryBuilder.query();
        return itemsNotInKnowledge;
    }

    /**
     * When a row with the same hashId exists, that stored row is returned rather than the
     * argument; otherwise the argument itself is inserted and returned.
     */
    public static VocabularyItem findOrCreate(VocabularyItem item) {
        String hash = item.getHashId();
        if(existsItem(hash)) {
            return findItemBy(hash);
        }

        create(item);
        return item;
    }

    /**
     * Same window rule as countLearnedItemsBetween, but the threshold test uses
     * startLongTermProficiency and endLongTermProficiency, and the matching items are loaded in
     * full rather than counted. The start time and a query identifier are passed to
     * VocabItemList.from along with the items.
     */
    public static VocabItemList getAllLearnedItemsBetween(long start, long end) throws SQLException {
        long startTime = System.currentTimeMillis();

        QueryBuilder<PuzzleVocabularyRound, Integer> roundsQueryBuilder = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();
        roundsQueryBuilder
                .distinct()
                .selectColumns("solutionItemId")
                .orderBy("createdAt_device", true)
                .where()
                .lt("startLongTermProficiency", 8.0F)
                .and()
                .ge("endLongTermProficiency", 8.0F)
                .and()
                .ge("createdAt_device", start)
                .and()
                .lt("createdAt_device", end);

        QueryBuilder<VocabularyItem, Integer> vocabulariesQueryBuilder = itemDao.queryBuilder();

        vocabulariesQueryBuilder
                .where()
                .in("_id", roundsQueryBuilder);
        List<VocabularyItem> items = vocabulariesQueryBuilder.query();

        return VocabItemList.from(items, startTime, QueryIdentifier.getAllLearnedItemsBetween);
    }

    public static boolean hasItem(int vocabularyItemId) {
        VocabularyItem vocabularyItem = itemDao.queryForId(vocabularyItemId);
        return (vocabularyItem != null);
    }

    public static List<VocabularyItem> queryForAll() {
        return itemDao.queryForAll();
    }

    /**
     * Looks up the row with the given _id through a prepared query; the result is null when there
     * is none.
     */
    private static VocabularyItem queryForItem(int vocabularyId) throws SQLException {
        QueryBuilder<VocabularyItem, Integer> queryBuilder = itemDao.queryBuilder();
        queryBuilder.where().eq("_id", vocabularyId);
        PreparedQuery<VocabularyItem> preparedQuery = queryBuilder.prepare();
        VocabularyItem vocabItem = itemDao.queryForFirst(preparedQuery);
        return vocabItem;
    }

    public static void refresh(VocabularyItem vocabItemToRefresh) {
        itemDao.refresh(vocabItemToRefresh);
    }

    /**
     * Loads the items whose _id is in itemIds; a query failure is reported and gives an empty
     * list.
     */
    public static List<VocabularyItem> tryFindByItemIds(List<Integer> itemIds) {
        QueryBuilder<VocabularyItem, Integer> queryBuilder = itemDao.queryBuilder();
        try {
            List<VocabularyItem> prepareList = queryBuilder
                    .where()
                    .in("_id", itemIds)
                    .query();
            return prepareList;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<>();
        }
    }

    /**
     * Unlike most lookups here, a SQLException is dropped without being reported; both a failure
     * and a missing row give null.
     */
    public static VocabularyItem tryFindItemById(int id) {
        VocabularyItem item;
        try {
            item = queryForItem(id);
        } catch (SQLException e) {
            return null;
        }

        if (item == null) {
            return null;
        }

        return item;
    }

    public static VocabularyItem tryGetRandomItem() {
        return tryGetRandomItem(null);
    }

    /**
     * With a pack, only items joined to pack-item rows whose sectionID equals the pack id are
     * candidates; with null, every item is. RANDOM() ordering puts one candidate first, and null
     * comes back when there are none or an exception occurs.
     */
    public static VocabularyItem tryGetRandomItem(@Nullable Pack pack) {
        try {
            QueryBuilder<VocabularyItem, Integer> queryBuilder = itemDao.queryBuilder();
            if(pack != null) {
                QueryBuilder<VocabularyPackItem, Integer> vocabPackItemQueryBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();
                vocabPackItemQueryBuilder.where().eq("sectionID", pack.getId());
                queryBuilder.join(vocabPackItemQueryBuilder);
            }
            queryBuilder.orderByRaw("RANDOM()");
            VocabularyItem result = queryBuilder.queryForFirst();
            return result;
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    public static void update(VocabularyItem vocabItem) {
        itemDao.update(vocabItem);
    }
}

/*
 * Static query helpers over the vocabulary item table, all sharing one DAO taken from DaoManager
 * when the class loads. Besides plain create, read, update and count calls, it builds ORMLite
 * subqueries against the pack-item, knowledge and puzzle-round tables. These cover orphan cleanup,
 * items without knowledge, random or pack-ordered lookups, and counts of items whose proficiency
 * crossed 8.0 within a round. Several methods switch on object caching for the DAOs they touch.
 * Since those DAOs come from DaoManager, the setting stays on for later callers too.
 */
package co.syvizo.alg;

import android.support.annotation.Nullable;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.exceptions.NoItemForIdException;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public final class VocabularyItemDao {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyItemDao.class);
    /**
     * Taken once when the class loads and reused by every method here.
     */
    private static SemperDao<VocabularyItem> itemDao = DaoManager.getVocabularyItemDao();

    private VocabularyItemDao() {
    }

    public static long count() {
        return itemDao.countOf();
    }

    public static int create(VocabularyItem item) {
        return itemDao.create(item);
    }

    public static void update(VocabularyItem item) {
        itemDao.update(item);
    }

    public static void refresh(VocabularyItem item) {
        itemDao.refresh(item);
    }

    public static List<VocabularyItem> queryForAll() {
        return itemDao.queryForAll();
    }

    /**
     * Deletes every item whose _id is not the itemID of any pack-item row and returns the number
     * of deleted rows, so an item linked to even one pack survives. Selections and item
     * information that pointed at the removed items stay until their own cleanup methods run.
     */
    static int deleteItemsWithoutPackItem() throws SQLException {
        QueryBuilder<VocabularyPackItem, Integer> packItemQuery = DaoManager.getVocabularyPackItemDao().queryBuilder();
        packItemQuery.selectColumns("itemID");
        packItemQuery.distinct();

        DeleteBuilder<VocabularyItem, Integer> itemDelete = itemDao.deleteBuilder();
        itemDelete.where().notIn("_id", packItemQuery);

        return itemDelete.delete();
    }

    /**
     * Returns items with no knowledge row by excluding each _id that appears as itemId in the
     * knowledge table, so an empty knowledge table returns all items.
     */
    public static List<VocabularyItem> findItemsNotInVocabularyKnowledge() throws SQLException {
        QueryBuilder<VocabularyItem, Integer> itemQuery = itemDao.queryBuilder();

        QueryBuilder<VocabularyKnowledge, Integer> knowledgeQuery = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
        knowledgeQuery.selectColumns("itemId");

        itemQuery.where().notIn("_id", knowledgeQuery);
        return itemQuery.query();
    }

    /**
     * Unlike hasItem and queryForItem, this never returns null. A missing row and a failed query
     * both end in NoItemForIdException, and the latter carries the SQLException as its cause.
     */
    public static VocabularyItem findItemById(int itemId) {
        try {
            VocabularyItem item = queryForItem(itemId);
            if (item == null) throw new NoItemForIdException(itemId);
            return item;
        } catch (SQLException e) {
            throw new NoItemForIdException(itemId, e);
        }
    }

    public static boolean hasItem(int itemId) {
        return itemDao.queryForId(itemId) != null;
    }

    private static VocabularyItem queryForItem(int itemId) throws SQLException {
        QueryBuilder<VocabularyItem, Integer> query = itemDao.queryBuilder();
        Where<VocabularyItem, Integer> where = query.where();
        where.eq("_id", itemId);
        return itemDao.queryForFirst(query.prepare());
    }

    /**
     * Counts distinct items solved in a round whose startProficiency was below 8.0 and
     * endProficiency at least 8.0, with createdAt_device in the half-open range [rangeStart,
     * rangeEnd). An item crossing the threshold in two rounds counts once, and a round stamped
     * exactly rangeEnd is left out. Solution ids without a matching item row add nothing, because
     * the count runs over the item table.
     */
    public static long countLearnedItemsBetween(long rangeStart, long rangeEnd) throws SQLException {
        QueryBuilder<PuzzleVocabularyRound, Integer> roundBuilder = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();

        roundBuilder.distinct()
                .selectColumns("solutionItemId")
                .orderBy("createdAt_device", true)
                .where()
                    .lt("startProficiency", 8.0F)
                .and()
                    .ge("endProficiency", 8.0F)
                .and()
                    .ge("createdAt_device", rangeStart)
                .and()
                    .lt("createdAt_device", rangeEnd);

        QueryBuilder<VocabularyItem, Integer> itemBuilder = itemDao.queryBuilder();
        itemBuilder.where().in("_id", roundBuilder);
        long count = itemBuilder.countOf();

        return count;

    }

    /**
     * Gathers the items learned in the range via getAllLearnedItemsBetween, which reads the
     * long-term proficiency columns, then counts them inside the section; the logged time covers
     * both steps.
     */
    public static long countLearnedItemsBetweenForSection(long rangeStart, long rangeEnd, Section section) throws SQLException {
        long startTime = System.currentTimeMillis();

        long count = countLearnedItemsBetweenForSection(section, getAllLearnedItemsBetween(rangeStart, rangeEnd));


        LOG.d("Query countLearnedItemsBetweenForSection took: " + (System.currentTimeMillis() - startTime) + "ms.");
        return count;
    }

    /**
     * Counts pack-item rows whose pack has the section as parentSection and whose item is in the
     * given list. Rows are counted, not distinct items, so an item linked to two packs of the same
     * section adds 2.
     */
    public static long countLearnedItemsBetweenForSection(Section forSection, List<VocabularyItem> setOfLearnedItems) throws SQLException {
        long startTime = System.currentTimeMillis();
        DaoManager.getPackDao().setObjectCache(true);
        DaoManager.getVocabularyPackItemDao().setObjectCache(true);

        QueryBuilder<Pack, Integer> packBuilder = DaoManager.getPackDao().queryBuilder();
        QueryBuilder<VocabularyPackItem, Integer> packItemRelationBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();

        packBuilder
                .selectColumns("_id")
                .where()
                    .eq("parentSection", forSection.getId());
        // sectionID on a pack-item holds the pack id, as getRandomItem also uses it, so the pack
        // subquery supplies the ids to match.
        packItemRelationBuilder
                .where()
                    .in("sectionID", packBuilder)
                .and()
                    .in("itemID", setOfLearnedItems);

        long count = packItemRelationBuilder.countOf();

        LOG.d("Query countLearnedItemsBetweenForSection took: " + (System.currentTimeMillis() - startTime) + "ms.");
        return count;
    }

    /**
     * Works like countLearnedItemsBetween, but uses the long-term proficiency columns and returns
     * the item rows themselves. VocabItemList.from wraps them together with the start time and a
     * query identifier.
     */
    public static VocabItemList getAllLearnedItemsBetween(long rangeStart, long rangeEnd) throws SQLException {
        long startTime = System.currentTimeMillis();

        DaoManager.getPuzzleVocabularyRoundDao().setObjectCache(true);
        QueryBuilder<PuzzleVocabularyRound, Integer> roundBuilder = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();

        roundBuilder.distinct()
                .selectColumns("solutionItemId")
                .orderBy("createdAt_device", true)
                .where()
                    .lt("startLongTermProficiency", 8.0F)
                .and()
                    .ge("endLongTermProficiency", 8.0F)
                .and()
                    .ge("createdAt_device", rangeStart)
                .and()
                    .lt("createdAt_device", rangeEnd);


        itemDao.setObjectCache(true);

        QueryBuilder<VocabularyItem, Integer> itemBuilder = itemDao.queryBuilder();
        itemBuilder.where().in("_id", roundBuilder);

        return VocabItemList.from(itemBuilder.query(), startTime, QueryIdentifier.getAllLearnedItemsBetween);
    }

    /**
     * Calculates the amount of learned vocab items, based on the {@link PuzzleVocabularyRound} table!
     * @return how many vocab items have already been learned
     * @throws SQLException in case the query fails
     */
    public static long countLearnedItems() throws SQLException {
        long startTime = System.currentTimeMillis();

        DaoManager.getPuzzleVocabularyRoundDao().setObjectCache(true);
        QueryBuilder<PuzzleVocabularyRound, Integer> roundBuilder = DaoManager.getPuzzleVocabularyRoundDao().queryBuilder();

        // There are no time bounds here: every round whose startProficiency was below 8.0 and
        // endProficiency at least 8.0 counts, each solution item once.
        roundBuilder.distinct()
                .selectColumns("solutionItemId")
                .where()
                .lt("startProficiency", 8.0F)
                .and()
                .ge("endProficiency", 8.0F);

        itemDao.setObjectCache(true);

        QueryBuilder<VocabularyItem, Integer> itemBuilder = itemDao.queryBuilder();
        itemBuilder.where().in("_id", roundBuilder);

        LOG.d("Query countLearnedItems took: " + (System.currentTimeMillis() - startTime) + "ms.");

        return itemBuilder.countOf();
    }

    public static VocabularyItem getRandomItem() throws SQLException {
        return getRandomItem(null);
    }

    /**
     * With a pack, the join keeps only items that have a pack-item row whose sectionID equals the
     * pack id; with null, all items qualify. ORDER BY RANDOM() shuffles the candidates in SQL and
     * the first row is returned, or null when no item matches.
     */
    public static VocabularyItem getRandomItem(@Nullable Pack pack) throws SQLException {
        QueryBuilder<VocabularyItem, Integer> itemQuery = itemDao.queryBuilder();
        if (pack != null) {
            QueryBuilder<VocabularyPackItem, Integer> packItemQuery = DaoManager.getVocabularyPackItemDao().queryBuilder();
            packItemQuery.where().eq("sectionID", pack.getId());
            itemQuery.join(packItemQuery);
        }
        itemQuery.orderByRaw("RANDOM()");
        return itemQuery.queryForFirst();
    }

    /**
     * Items are ordered by their pack-item teachingOrder, ascending, and the join limits them to
     * those whose pack-item sectionID equals packId.
     */
    public static List<VocabularyItem> findItemsInPackOrderedByPackId(int packId) throws SQLException {
        SemperDao<VocabularyPackItem> packItemDao = DaoManager.getVocabularyPackItemDao();

        QueryBuilder<VocabularyPackItem, Integer> packItemQuery = packItemDao.queryBuilder();
        packItemQuery.where().eq("sectionID", packId);
        packItemQuery.orderBy("teachingOrder", true);

        QueryBuilder<VocabularyItem, Integer> itemBuilder = itemDao.queryBuilder();
        itemBuilder.join(packItemQuery);
        return itemBuilder.query();
    }
}

/*
 * Static access to the vocabulary knowledge table: merging knowledge downloaded from a server into
 * the device copy, lookups by item, aggregate counts and sums, and a bulk timestamp update.
 * Active-item counts join knowledge to items and to selections with isSelected true, split by
 * whether seenCount is zero. Failures are handled per method: some log, report and return a
 * default, while others rethrow or throw a domain exception.
 */
package co.syvizo.alg;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.enums.KnowledgeVersion;
import co.syvizo.alg.exceptions.InvalidVocabKnowledgeException;
import co.syvizo.m.database.QueryExecutor;
import co.syvizo.m.database.dao.DaoManager;
import co.syvizo.m.database.dao.SemperDao;
import co.syvizo.m.database.exceptions.NoKnowledgeForItemIdException;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public final class VocabularyKnowledgeDao {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledgeDao.class);

    private VocabularyKnowledgeDao() {
    }

    /**
     * Normalizes the server record first (initial proficiencies, counts, timestamps), then either
     * merges it into the existing device row for the same item or inserts it as a new row. A
     * record with an item id of 0 or less is never stored and is reported as invalid.
     */
    public static void mergeSynchronizedKnowledge(VocabularyKnowledge knowledgeFromServer) throws SQLException {
        LOG.v("mergeSynchronizedKnowledge( " + knowledgeFromServer + " )");

        knowledgeFromServer.calculateInitialProficiencies();
        knowledgeFromServer.fixCounts();
        knowledgeFromServer.fixTimestamps();

        int itemId = knowledgeFromServer.getVocabularyItemId();
        if (itemId > 0) {
            VocabularyKnowledge clientKnowledge = tryFindKnowledgeForItemById(itemId);

            if (clientKnowledge != null) {
                LOG.v("clientKnowledge != null) -> start merging ( " + clientKnowledge + " )");

                // The device row receives the merge, gets the same count and timestamp fixes again
                // and is written back with update, so its own id is kept.
                knowledgeFromServer.mergeInto(clientKnowledge);
                clientKnowledge.fixCounts();
                clientKnowledge.fixTimestamps();

                VocabularyKnowledgeDao.updateKnowledge(clientKnowledge);

                LOG.d("Downloaded knowledge merged into existing device knowledge.");
            } else {
                LOG.v("clientKnowledge == null -> create ( " + knowledgeFromServer + " )");

                // A new row is inserted only when ensureIntegrityForDbStore succeeds, and it is
                // tagged KnowledgeVersion.V2 before create. Otherwise it is reported as invalid
                // and not stored.
                boolean couldEnsure = knowledgeFromServer.ensureIntegrityForDbStore();
                if (couldEnsure) {
                    knowledgeFromServer.setKnowledgeVersion(KnowledgeVersion.V2);
                    DaoManager.getVocabularyKnowledgeDao().create(knowledgeFromServer);
                } else {
                    ExceptionHandler.logAndSendException(new InvalidVocabKnowledgeException(knowledgeFromServer));
                }

                LOG.d("Downloaded knowledge added into database.");
            }

        } else {
            ExceptionHandler.logAndSendException(new InvalidVocabKnowledgeException(knowledgeFromServer));
        }
    }

    public static List<VocabularyKnowledge> queryForAll() {
        LOG.v("queryForAll");
        return DaoManager.getVocabularyKnowledgeDao().queryForAll();
    }

    public static VocabularyKnowledge tryFindKnowledge(VocabularyItem item) {
        int itemId = item.getId();
        return tryFindKnowledgeForItemById(itemId);
    }

    /**
     * Returns the first knowledge row with this itemId, or null when none exists. An id of 0 is
     * logged as suspicious but still queried, and a query failure is reported and then raised as
     * NoKnowledgeForItemIdException.
     */
    public static VocabularyKnowledge tryFindKnowledgeForItemById(int itemId) {
        if (itemId == 0)
            LOG.e("Suspicious call, tryFindKnowledgeForItemById(0)");
        try {
            QueryBuilder<VocabularyKnowledge, Integer> query =
                    DaoManager.getVocabularyKnowledgeDao().queryBuilder();
            Where<VocabularyKnowledge, Integer> where = query.where();
            where.eq("itemId", itemId);
            return DaoManager.getVocabularyKnowledgeDao().queryForFirst(query.prepare());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            throw new NoKnowledgeForItemIdException(itemId);
        }
    }

    public static void updateKnowledge(VocabularyKnowledge knowledge) {
        LOG.v("updateKnowledge");
        DaoManager.getVocabularyKnowledgeDao().update(knowledge);
    }

    /**
     * Sums solvesNeededForLearning over all knowledge rows. An empty table makes SUM return NULL,
     * so the null check falls through to the fallback. A value that Integer.valueOf cannot parse
     * throws, is reported, and also ends in the fallback.
     */
    public static long calculateSumOfSolvesNeededForLearningForAllLearnedItems() {
        LOG.v("calculateSumOfSolvesNeededForLearningForAllLearnedItems");
        String query = "SELECT SUM(solvesNeededForLearning) FROM vocabulary_knowledge;";

        try {
            String[] knowledge = DaoManager.getVocabularyKnowledgeDao().queryRaw(query).getFirstResult();
            if (knowledge != null && knowledge.length == 1 && knowledge[0] != null)
                return Integer.valueOf(knowledge[0]);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return 8; // fallback when the sum cannot be read
    }

    /**
     * Counts rows with proficiency greater than or equal to the argument; a query failure is
     * reported and yields 0.
     */
    public static long countElementsWithProficiencyAtLeastAt(double proficiency) {
        LOG.v("countElementsWithProficiencyAtLeastAt");
        long countOf = 0;
        try {
            countOf = DaoManager.getVocabularyKnowledgeDao().queryBuilder()
                    .where().ge("proficiency", proficiency).countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return countOf;
    }

    /**
     * Counts knowledge rows with seenCount above 0 whose item has a selection with isSelected
     * true, built as knowledge joined to item joined to selection.
     */
    public static long countActiveItems() throws SQLException {
        LOG.v("countActiveItems");
        SemperDao<VocabularyItem> itemDao = DaoManager.getVocabularyItemDao();
        SemperDao<VocabularyItemSelection> itemSelectionDao = DaoManager.getVocabularyItemSelectionDao();

        QueryBuilder<VocabularyKnowledge, Integer> knowledgeQuery = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
        knowledgeQuery.where().gt("seenCount", 0);

        QueryBuilder<VocabularyItemSelection, Integer> itemSelectionQuery = itemSelectionDao.queryBuilder();
        itemSelectionQuery.where().eq(VocabularyItemSelection.IS_SELECTED, true);

        QueryBuilder<VocabularyItem, Integer> itemQuery = itemDao.queryBuilder();
        itemQuery.join(itemSelectionQuery);

        knowledgeQuery.join(itemQuery);
        return knowledgeQuery.countOf();
    }

    /**
     * Raw-SQL count of selected items whose seenCount is 0, joining knowledge to selections on
     * itemId directly, with 0 passed to the executor as the default value.
     */
    public static int countUnseenActiveItems() {
        String unseenWords = "SELECT count(*) FROM vocabulary_knowledge vk " +
                "JOIN vocabulary_itemselections vis ON vk.itemId = vis.itemId " +
                "WHERE vis.isSelected = 1 AND  vk.seenCount = 0";
        return QueryExecutor.executeReadingStatementForIntWithDefaultValue(unseenWords, 0);
    }

    /**
     * Same as countUnseenActiveItems, but limited to items with a pack-item row whose sectionID is
     * the pack id. Here a SQLException is rethrown wrapped in RuntimeException instead of yielding
     * 0.
     */
    public static long countUnseenActiveItemsForPack(Pack pack) {
        try {
            QueryBuilder<VocabularyKnowledge, Integer> knowledgeQuery = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
            knowledgeQuery.where().eq("seenCount", 0);

            QueryBuilder<VocabularyItemSelection, Integer> selectionQuery = DaoManager.getVocabularyItemSelectionDao().queryBuilder();
            selectionQuery.where().eq(VocabularyItemSelection.IS_SELECTED, true);

            QueryBuilder<VocabularyItem, Integer> itemQuery = DaoManager.getVocabularyItemDao().queryBuilder();
            QueryBuilder<VocabularyPackItem, Integer> packItemQuery = DaoManager.getVocabularyPackItemDao().queryBuilder();
            packItemQuery.where().eq("sectionID", pack.getId());
            itemQuery.join(packItemQuery);
            itemQuery.join(selectionQuery);

            knowledgeQuery.join(itemQuery);
            return knowledgeQuery.countOf();
        } catch (SQLException sqlException) {
            throw new RuntimeException(sqlException);
        }
    }

    /**
     * Rows whose displayTime is 0 keep it. Every other row gets the same timestamp, read once
     * before the single UPDATE runs.
     */
    public static void setNonZeroDisplayTimesToNow() throws SQLException {
        LOG.v("setNonZeroDisplayTimesToNow");
        UpdateBuilder<VocabularyKnowledge, Integer> update = DaoManager.getVocabularyKnowledgeDao().updateBuilder();
        update.where().ne("displayTime", 0);
        update.updateColumnValue("displayTime", System.currentTimeMillis());
        update.update();
    }

    public static void create(VocabularyKnowledge knowledge) {
        DaoManager.getVocabularyKnowledgeDao().create(knowledge);
    }

    public static long count() {
        return DaoManager.getVocabularyKnowledgeDao().countOf();
    }
}

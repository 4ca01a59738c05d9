/*
 * Static gateway for reading and writing VocabularyKnowledge rows through the DAO that DaoManager
 * supplies. Counts run either through ORMLite query builders, which join knowledge to vocabulary
 * items, their selection state and pack membership, or through raw SQL. Other methods load and
 * update single rows, add rows for items that have none, expand all knowledge into a SolveTimeList
 * and reset display times. Error handling differs per method: some report the error and return a
 * fallback, some wrap it in RuntimeException, and some throw SQLException.
 */
package co.syvizo.m.alg.knowledge;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.rounds.SolveTimeList;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.exceptions.NoKnowledgeForItemIdException;
import co.syvizo.m.application.database.model.SingleInsertModelTemplateHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.SimpleTrace;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * ONE TRUE WAY: ONLY TOUCH "VocabularyKnowledge" BY USING THIS DAO
 * Add only <b>NECESSARY</b> methods
 */
@SuppressWarnings("UnusedReturnValue")
public final class VocabularyKnowledgeDao {

    private static final LLog LOG = LLogImpl.getLogger(VocabularyKnowledgeDao.class, true);

    private VocabularyKnowledgeDao() { }

    public static long calculateSumOfSolvesNeededForLearningForAllLearnedItems() {
        LOG.v("calculateSumOfSolvesNeededForLearningForAllLearnedItems");
        try {
            // SUM over an empty table yields a single NULL cell, which the check below rejects.
            String[] firstResult = (String[]) DaoManager.getVocabularyKnowledgeDao().queryRaw(
                    "SELECT SUM(solvesNeededForLearning) FROM vocabulary_knowledge;").getFirstResult();
            if (firstResult != null && firstResult.length == 1 && firstResult[0] != null) {
                // Parsed as Integer, so a sum outside int range, or one that is not an integer,
                // throws and is caught below.
                long sum = Integer.valueOf(firstResult[0]);
                return sum;
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        // Fallback both for a NULL sum and for any caught exception.
        return 8;
    }

    public static long count() {
        SemperDao<VocabularyKnowledge> dao = DaoManager.getVocabularyKnowledgeDao();
        long size = dao.countOf();
        return size;
    }

    /**
     * @return The number of {@link VocabularyKnowledge} items of all active {@link co.syvizo.m.alg.VocabularyItem}'s that were seen
     * @throws SQLException In case of any database error
     */
    public static long countActiveItems() throws SQLException {
        LOG.v("countActiveItems");

        SimpleTrace.PUZZLE_COUNT_ACTIVE_ITEMS.startOrRestart();
        SemperDao<VocabularyItem> vocabularyItemDao = DaoManager.getVocabularyItemDao();
        SemperDao<VocabularyItemSelection> vocabularyItemSelectionDao = DaoManager.getVocabularyItemSelectionDao();
        SemperDao<VocabularyKnowledge> vocabularyKnowledgeDao = DaoManager.getVocabularyKnowledgeDao();

        QueryBuilder<VocabularyKnowledge, Integer> knowledgeQb = vocabularyKnowledgeDao.queryBuilder();
        // seenCount > 0 keeps only knowledge that has been seen at least once.
        knowledgeQb.where()
                .gt("seenCount", 0);

        QueryBuilder<VocabularyItemSelection, Integer> vocabularyItemSelectionQB = vocabularyItemSelectionDao.queryBuilder();
        vocabularyItemSelectionQB.where().eq("isSelected", true);

        QueryBuilder<VocabularyItem, Integer> vocabularyItemQb = vocabularyItemDao.queryBuilder();
        vocabularyItemQb.join(vocabularyItemSelectionQB);

        // Knowledge joins item and item joins selection, so a row counts only if its item is
        // selected.
        knowledgeQb.join(vocabularyItemQb);

        long size = knowledgeQb.countOf();
        // Reached only when countOf succeeds; a SQLException propagates before the trace is
        // finished.
        SimpleTrace.PUZZLE_COUNT_ACTIVE_ITEMS.finishMultiple();

        return size;
    }

    public static long countElementsWithLongTermProficiencyAtLeastAt(double longTermProficiency) {
        LOG.v("countElementsWithLongTermProficiencyAtLeastAt");
        try {
            SemperDao<VocabularyKnowledge> vocabularyKnowledgeDao = DaoManager.getVocabularyKnowledgeDao();
            QueryBuilder<VocabularyKnowledge, Integer> queryBuilder = vocabularyKnowledgeDao.queryBuilder();
            // ge makes the bound inclusive: a bound of 8 also counts items at exactly 8.
            queryBuilder.where().ge("longTermProficiency", longTermProficiency);

            return queryBuilder.countOf();
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // 0 is returned after a SQLException has been reported.
        return 0;
    }

    public static long countItemsFirstSeenWithinMillis(long millis) {
        long now = System.currentTimeMillis();

        QueryBuilder<VocabularyKnowledge, Integer> qb = null;
        try {
            qb = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
            // Counts rows first seen within the last millis ms, including the boundary; with
            // millis 0 only timestamps at or after now count.
            qb.where().ge("firstTimeSeen", now - millis);
            return qb.countOf();
        } catch (SQLException e) {
            // Unlike the neighbouring counters, a database error here is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static int countUnseenActiveItems() {
        // Raw SQL form of the unseen-and-selected count: it joins the selection table directly on
        // itemId, without going through vocabulary_items, and tests isSelected as 1.
        String query = "SELECT count(*) FROM vocabulary_knowledge vk JOIN vocabulary_itemselections vis "
                + "ON vk.itemId = vis.itemId WHERE vis.isSelected = 1 AND  vk.seenCount = 0";

        // 0 is passed as the default value for the count.
        int count = QueryExecutor.executeReadingStatementForIntWithDefaultValue(query, 0);
        return count;
    }

    public static long countUnseenActiveItemsForPack(Pack pack) {

        try {
            QueryBuilder<VocabularyKnowledge, Integer> qb = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
            qb.where().eq("seenCount", 0);
            QueryBuilder<VocabularyItemSelection, Integer> itemSelectionQB = DaoManager.getVocabularyItemSelectionDao().queryBuilder();
            itemSelectionQB.where().eq("isSelected", true);
            QueryBuilder<VocabularyItem, Integer> vocabularyItemQB = DaoManager.getVocabularyItemDao().queryBuilder();
            QueryBuilder<VocabularyPackItem, Integer> vocabularyPackItemQB = DaoManager.getVocabularyPackItemDao().queryBuilder();
            // Pack membership is matched through the sectionID column against the pack's id.
            vocabularyPackItemQB.where().eq("sectionID", pack.getId());

            vocabularyItemQB.join(vocabularyPackItemQB);
            vocabularyItemQB.join(itemSelectionQB);
            // The item query joins both the pack-item and the selection query, so a knowledge row
            // counts only when its item is in this pack, is selected and has never been seen.
            qb.join(vocabularyItemQB);

            return qb.countOf();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static void create(VocabularyKnowledge vocabularyKnowledge) {
        DaoManager.getVocabularyKnowledgeDao().create(vocabularyKnowledge);
    }

    /**
     * Adds every knowledge once per solve.
     * @return A {@link SolveTimeList}
     */
    public static SolveTimeList getSolveTimeList() {
        SolveTimeList result = new SolveTimeList();
        // Loads every row at once; the resulting list grows with the sum of all solve counts.
        List<VocabularyKnowledge> allKnowledge = queryForAll();

        for (VocabularyKnowledge allKnowledgeEntry : allKnowledge) {
            long totalSolveCount = allKnowledgeEntry.getTotalSolveCount();
            // An entry with 3 solves is added 3 times as the same object; a count of 0 or below
            // adds nothing.
            for (int i = 0; i < totalSolveCount; i++) {
                result.add(allKnowledgeEntry);
            }
        }

        return result;
    }

    public static boolean hasLearnedTerms() {
        // 8 is the inclusive long-term proficiency bound passed to the counter; the rounds query
        // runs only if some item reaches it.
        long learnedTerms = countElementsWithLongTermProficiencyAtLeastAt(8);
        if (learnedTerms > 0) {
            long countOfRoundsSolved = RoundDao.countSolvedFor(DaoManager.getPuzzleVocabularyRoundDao().queryBuilder());

            // Strictly more than 50: exactly 50 solved rounds still returns false.
            if (countOfRoundsSolved > 50) {
                return true;
            }
        }

        return false;
    }


    /**
     * @return The number of missing knowledges (that where added)
     */
    public static int initMissingKnowledge() {
        SingleInsertModelTemplateHelper insertStringHelper = VocabularyKnowledge.createSingleInsertModel();
        // INSERT ... SELECT: the template's values are selected from every vocabulary item whose
        // _id has no knowledge row yet, so a second run adds nothing.
        String selectString = insertStringHelper.getValuesString()
                + " FROM vocabulary_items WHERE _id NOT IN (SELECT DISTINCT itemId FROM vocabulary_knowledge)";

        String insertQuery = insertStringHelper.getInsertString() + " " + selectString;
        // executeRaw returns the number of rows the statement changed, which is the count of newly
        // added knowledge rows.
        int size = DaoManager.getVocabularyKnowledgeDao().executeRaw(insertQuery);
        LOG.v("initMissingKnowledge | size == " + size);

        return size;
    }

    public static List<VocabularyKnowledge> queryForAll() {
        LOG.v("queryForAll");
        return DaoManager.getVocabularyKnowledgeDao().queryForAll();
    }

    public static void refresh(VocabularyKnowledge vocabularyKnowledge) {
        DaoManager.getVocabularyKnowledgeDao().refresh(vocabularyKnowledge);
    }

    /**
     * Sets the display time of all items with a non-zero display time to now.
     *
     * @throws SQLException In case of any database error
     */
    public static void setNonZeroDisplayTimesToNow() throws SQLException {
        LOG.v("setNonZeroDisplayTimesToNow");

        SemperDao<VocabularyKnowledge> vocabularyKnowledgeDao = DaoManager.getVocabularyKnowledgeDao();
        UpdateBuilder<VocabularyKnowledge, Integer> updateBuilder = vocabularyKnowledgeDao.updateBuilder();
        // Rows with displayTime 0 keep it; all others get one timestamp, read once when the update
        // is built.
        updateBuilder.where().ne("displayTime", 0);
        updateBuilder.updateColumnValue("displayTime", System.currentTimeMillis());
        updateBuilder.update();
    }

    public static VocabularyKnowledge tryFindKnowledge(VocabularyItem vocabularyItem) {
        return tryFindKnowledgeForItemById(vocabularyItem.getId());
    }

    public static VocabularyKnowledge tryFindKnowledgeForItemById(int vocabularyItemId) {
        // Id 0 is only reported; the lookup still runs.
        if (vocabularyItemId == 0) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Suspicious call, tryFindKnowledgeForItemById(0)"));
        }

        try {
            QueryBuilder<VocabularyKnowledge, Integer> knowledgeQueryBuilder = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
            knowledgeQueryBuilder.where().eq("itemId", vocabularyItemId);

            // queryForFirst gives null when no row matches, so a missing knowledge returns null;
            // only a SQLException becomes NoKnowledgeForItemIdException.
            VocabularyKnowledge knowledge = DaoManager.getVocabularyKnowledgeDao().queryForFirst(knowledgeQueryBuilder.prepare());
            return knowledge;
        } catch (SQLException e) {
            throw new NoKnowledgeForItemIdException(vocabularyItemId, e);
        }
    }

    public static int updateKnowledge(VocabularyKnowledge vocabularyKnowledge) {
        LOG.v("updateKnowledge");
        SemperDao<VocabularyKnowledge> vocabularyKnowledgeDao = DaoManager.getVocabularyKnowledgeDao();
        int update = vocabularyKnowledgeDao.update(vocabularyKnowledge);

        // The update matches by id; 0 rows means no stored row had this object's id. That case is
        // logged and reported, and the 0 is still returned rather than thrown.
        if (update == 0) {
            LOG.w("No entries were updated, check how this can happen");
            LOG.w("knowledge: " + vocabularyKnowledge);
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }

        return update;
    }
}

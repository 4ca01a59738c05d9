/*
 * Reads and writes VocabularyKnowledge rows, which hold per-item learning state such as
 * proficiency, counters and display time. Synchronized knowledge is merged in two steps: an INSERT
 * OR IGNORE adds a row only where none conflicts, then a conditional UPDATE overwrites the stored
 * row only when the incoming proficiency is higher. Other methods load knowledge by row id or item
 * id, count rows by proficiency or seen state joined with item selections, shift display times,
 * and validate an entry before sync by clamping out-of-range values and saving the fix. Raw SQL
 * and the ORMLite wrappers from DaoManager both work on the same vocabulary_knowledge table.
 */
package co.syvizo.database.dao;

import co.syvizo.database.QueryExecutor;
import co.syvizo.database.exceptions.NoKnowledgeForItemIdException;
import co.syvizo.database.model.VocabularyItem;
import co.syvizo.database.model.VocabularyItemSelection;
import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.synchronization.SyncEntityType;
import co.syvizo.modules.synchronization.exceptions.RawApiValidationError;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * This class handles all communication for {@link co.syvizo.database.model.VocabularyKnowledge} objects.
 */
public final class VocabularyKnowledgeDao {

    private static final LLog LOG = LLog.getLogger(VocabularyKnowledgeDao.class);


    /**
     * Separators for the hand-built INSERT and UPDATE statements.
     */
    private static final String COMMA = ", ";
    private static final String EQUALS = " = ";

    private VocabularyKnowledgeDao()
    {
        // Private Constructor
    }

    /**
     * Inserts the given {@link co.syvizo.database.model.VocabularyKnowledge} if none exists for its item,
     * then updates the stored one if its 'proficiency' is lower than the given one.
     */
    public static void upsertSynchronizedKnowledge(VocabularyKnowledge vocabularyKnowledge) throws SQLException
    {
        LOG.v("upsertSynchronizedKnowledge");

        // Order matters: the insert makes sure a row exists for the item, so the update that
        // follows, which only touches an existing row, can then apply the higher proficiency.
        insertOrIgnore(vocabularyKnowledge);
        updateKnowledgeIfNewProficiencyIsHigher(vocabularyKnowledge);
    }


    public static void insertOrIgnore(VocabularyKnowledge vocabularyKnowledge) throws SQLException {
        StringBuilder  insertStatementBuilder = new StringBuilder();

        // SQLite's OR IGNORE makes the insert do nothing, instead of failing, when it would break
        // a constraint on the table such as an existing row for the same key.
        insertStatementBuilder.append("INSERT OR IGNORE INTO ").append("vocabulary_knowledge").append("(");
        insertStatementBuilder.append("itemId").append(COMMA);
        insertStatementBuilder.append("createdAt_device").append(COMMA);
        insertStatementBuilder.append("updatedAt_device").append(COMMA);
        insertStatementBuilder.append("flow").append(COMMA);
        insertStatementBuilder.append("lastTimeSeen").append(COMMA);
        insertStatementBuilder.append("lastTimeSolved").append(COMMA);
        insertStatementBuilder.append("seenCount").append(COMMA);
        insertStatementBuilder.append("solvedCount").append(COMMA);
        insertStatementBuilder.append("solvedInARowInTime").append(COMMA);
        insertStatementBuilder.append("targetLanguageId").append(COMMA);
        insertStatementBuilder.append("sourceLanguageId").append(COMMA);
        insertStatementBuilder.append("timeSpent").append(COMMA);
        insertStatementBuilder.append("wrongCount").append(COMMA);
        insertStatementBuilder.append("displayTime").append(COMMA);
        insertStatementBuilder.append("proficiency").append(COMMA);
        insertStatementBuilder.append("longTermProficiency").append(")");
        insertStatementBuilder.append(" VALUES (");
        // Values are appended in the same order as the sixteen columns above, so adding or moving
        // a column means changing both lists. The numbers are written straight into the SQL text
        // without bound parameters.
        insertStatementBuilder.append(vocabularyKnowledge.getVocabularyItemId()).append(COMMA);
        // A createdAt of 0 is replaced by the current time at insert, for example 0 becomes the
        // value of System.currentTimeMillis() at that moment.
        insertStatementBuilder.append(vocabularyKnowledge.getCreatedAtDevice() == 0 ? System.currentTimeMillis() : vocabularyKnowledge.getCreatedAtDevice())
                .append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getUpdatedAtDevice()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getFlow()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getLastTimeSeen()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getLastTimeSolved()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getSeenCount()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getSolvedCount()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getSolvedInARowInTime()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getTargetLanguageId()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getSourceLanguageId()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getTimeSpent()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getWrongCount()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getDisplayTime()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getProficiency()).append(COMMA);
        insertStatementBuilder.append(vocabularyKnowledge.getLongTermProficiency());
        insertStatementBuilder.append(")");


        final String executeString = insertStatementBuilder.toString();

        QueryExecutor.executeWritingStatement(executeString);
    }

    private static void updateKnowledgeIfNewProficiencyIsHigher(VocabularyKnowledge vocabularyKnowledge) throws SQLException
    {
        LOG.v("updateKnowledgeIfNewProficiencyIsHigher");

        // Runs before the statement is built, so both SET and WHERE use the possibly recalculated
        // proficiency, while the preceding insert stored the value as it was received.
        convertProficiencyIfNeeded(vocabularyKnowledge);

        StringBuilder  updateStatementBuilder = new StringBuilder();
        updateStatementBuilder.append("UPDATE ").append("vocabulary_knowledge").append(" SET ");
        updateStatementBuilder.append("createdAt_device").append(EQUALS).append(vocabularyKnowledge.getCreatedAtDevice()).append(COMMA);
        updateStatementBuilder.append("updatedAt_device").append(EQUALS).append(vocabularyKnowledge.getUpdatedAtDevice()).append(COMMA);
        updateStatementBuilder.append("flow").append(EQUALS).append(vocabularyKnowledge.getFlow()).append(COMMA);

        // longTermProficiency is not part of this update; only the fields listed here change.
        updateStatementBuilder.append("proficiency").append(EQUALS).append(vocabularyKnowledge.getProficiency()).append(COMMA);


        updateStatementBuilder.append("lastTimeSeen").append(EQUALS).append(vocabularyKnowledge.getLastTimeSeen()).append(COMMA);
        updateStatementBuilder.append("lastTimeSolved").append(EQUALS).append(vocabularyKnowledge.getLastTimeSolved()).append(COMMA);
        updateStatementBuilder.append("seenCount").append(EQUALS).append(vocabularyKnowledge.getSeenCount()).append(COMMA);
        updateStatementBuilder.append("solvedCount").append(EQUALS).append(vocabularyKnowledge.getSolvedCount()).append(COMMA);
        updateStatementBuilder.append("solvedInARowInTime").append(EQUALS).append(vocabularyKnowledge.getSolvedInARowInTime()).append(COMMA);
        updateStatementBuilder.append("targetLanguageId").append(EQUALS).append(vocabularyKnowledge.getTargetLanguageId()).append(COMMA);
        updateStatementBuilder.append("sourceLanguageId").append(EQUALS).append(vocabularyKnowledge.getSourceLanguageId()).append(COMMA);
        updateStatementBuilder.append("timeSpent").append(EQUALS).append(vocabularyKnowledge.getTimeSpent()).append(COMMA);
        updateStatementBuilder.append("wrongCount").append(EQUALS).append(vocabularyKnowledge.getWrongCount()).append(COMMA);
        updateStatementBuilder.append("displayTime").append(EQUALS).append(vocabularyKnowledge.getDisplayTime());
        updateStatementBuilder.append(" WHERE ").append("itemId").append(EQUALS).append(vocabularyKnowledge.getVocabularyItemId());
        // The update applies only when the stored proficiency is strictly lower. Example: stored
        // 3.5 with incoming 5.0 overwrites all listed fields, while incoming 3.5 or 2.0 leaves the
        // row unchanged.
        updateStatementBuilder.append(" AND ").append("proficiency").append(" < ").append(vocabularyKnowledge.getProficiency());



        final String executeString = updateStatementBuilder.toString();

        QueryExecutor.executeWritingStatement(executeString);
    }

    /**
     * Recalculates the initial proficiency if the proficiency is below 1.
     */
    private static void convertProficiencyIfNeeded(VocabularyKnowledge vocabularyKnowledge) throws SQLException
    {
        LOG.v("convertProficiencyIfNeeded");

        // Example: a proficiency of 0.4 takes the first branch, and 1.0 or more goes to the
        // long-term check.
        if (vocabularyKnowledge.getProficiency() < 1.0)
        {
            vocabularyKnowledge.calculateInitialProficiency();
        }
        else
        {
            if (vocabularyKnowledge.getLongTermProficiency() < 1.0)
            {
                vocabularyKnowledge.setLongTermProficiency(vocabularyKnowledge.getLongTermProficiency());
            }
        }

    }

    public static List<VocabularyKnowledge> queryForAll()
    {
        LOG.v("queryForAll");
        return DaoManager.getVocabularyKnowledgeDao().queryForAll();
    }

    public static VocabularyKnowledge findKnowledgeById(int vocabularyKnowledgeId)
    {
        LOG.v("findKnowledgeById");
        // Looks up by the knowledge row's own id, unlike findKnowledgeForItemById, which matches
        // itemId.
        return DaoManager.getVocabularyKnowledgeDao().queryForId(vocabularyKnowledgeId);
    }

    public static VocabularyKnowledge findKnowledge(VocabularyItem vocabularyItem)
    {
        // Delegates by item id, so the knowledge row's own id plays no part.
        int id = vocabularyItem.getId();
        return findKnowledgeForItemById(id);
    }

    public static VocabularyKnowledge findKnowledgeForItemById(int id)
    {
        try
        {
            // No matching row gives null; only a SQLException is logged, reported and turned into
            // NoKnowledgeForItemIdException.
            QueryBuilder<VocabularyKnowledge, Integer> queryBuilder = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
            Where<VocabularyKnowledge, Integer> where = queryBuilder.where();
            where.eq("itemId", id);
            PreparedQuery<VocabularyKnowledge> preparedQuery = queryBuilder.prepare();

            return DaoManager.getVocabularyKnowledgeDao().queryForFirst(preparedQuery);
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
            throw new NoKnowledgeForItemIdException(id);
        }
    }

    public static void updateKnowledge(VocabularyKnowledge vocabularyKnowledge)
    {
        LOG.v("updateKnowledge");
        SemperDaoWrapper<VocabularyKnowledge, Integer> knowledgeDao = DaoManager.getVocabularyKnowledgeDao();

        // A negative display time is reported and the update is skipped; zero and positive values
        // are saved.
        if(vocabularyKnowledge.getDisplayTime() < 0)
        {
            ExceptionHandler.
                    logAndSendException(new IllegalArgumentException("displayTime should not be set to 0"));
        }
        else
        {
            knowledgeDao.update(vocabularyKnowledge);
        }
    }

    public static long countElementsWithProficiencyAtLeastAt(double minProficiencyForCount)
    {
        LOG.v("countElementsWithProficiencyAtLeastAt");
        SemperDaoWrapper<VocabularyKnowledge, Integer> knowledgeDao = DaoManager.getVocabularyKnowledgeDao();
        long learnedElementsCount = 0;

        try
        {
            // The bound is inclusive, so a minimum of 8.0 also counts a proficiency of exactly
            // 8.0; errors are reported and give 0.
            learnedElementsCount = knowledgeDao.queryBuilder()
                                        .where()
                            .ge("proficiency", minProficiencyForCount)
                                        .countOf();
        }
        catch (SQLException e)
        {
            ExceptionHandler.logAndSendException(e);
        }
        return  learnedElementsCount;
    }

    /**
     * @return number of knowledge entries of selected items that have been seen at least once
     */
    public static long countActiveItems() throws SQLException
    {
        LOG.v("countActiveItems");

        SemperDaoWrapper<VocabularyItem, Integer> itemDao = DaoManager.getVocabularyItemDao();
        SemperDaoWrapper<VocabularyItemSelection, Integer> itemSelectionDao = DaoManager.getVocabularyItemSelectionDao();
        QueryBuilder<VocabularyKnowledge, Integer> knowledgeQueryBuilder = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
        // The ORMLite joins link knowledge to item and item to selection through their foreign
        // fields. The count therefore covers knowledge rows with seenCount above 0 whose item has
        // a selection with isSelected true, and unlike countUnseenActiveItems, SQL errors are
        // thrown to the caller.
        knowledgeQueryBuilder.where().gt("seenCount", 0);

        QueryBuilder<VocabularyItemSelection, Integer> itemSelectionQueryBuilder = itemSelectionDao.queryBuilder();
        itemSelectionQueryBuilder.where().eq("isSelected", true);

        QueryBuilder<VocabularyItem, Integer> itemQueryBuilder = itemDao.queryBuilder();
        itemQueryBuilder.join(itemSelectionQueryBuilder);
        knowledgeQueryBuilder.join(itemQueryBuilder);

        return knowledgeQueryBuilder.countOf();
    }

    public static int countUnseenActiveItems()
    {
        StringBuilder queryBuilder = new StringBuilder();

        // Counterpart of countActiveItems for seenCount 0: it joins knowledge directly to
        // selections on itemId, and a failing read gives 0.
        queryBuilder.append("SELECT count(*)");
        queryBuilder.append(" FROM ").append("vocabulary_knowledge").append(" ");
        queryBuilder.append("vk");
        queryBuilder.append(" JOIN ").append("vocabulary_itemselections").append(" ");
        queryBuilder.append("vis");
        queryBuilder.append(" ON vk.").append("itemId").append(" = vis.").append("itemId");
        queryBuilder.append(" WHERE vis.").append("isSelected").append(" = 1");
        queryBuilder.append(" AND  vk.").append("seenCount").append(" = 0");

        return QueryExecutor.executeReadingStatementForIntWithDefaultValue(queryBuilder.toString(), 0);
    }

    public static void setNonZeroDisplayTimesToNow() throws SQLException
    {
        LOG.v("setNonZeroDisplayTimesToNow");
        SemperDaoWrapper<VocabularyKnowledge, Integer> knowledgeDao = DaoManager.getVocabularyKnowledgeDao();

        UpdateBuilder<VocabularyKnowledge, Integer> updateBuilder = knowledgeDao.updateBuilder();
        updateBuilder.where().ne("displayTime", 0);
        // One timestamp, taken once, is written to every row whose displayTime is non-zero; rows
        // at 0 stay at 0.
        updateBuilder.updateColumnValue("displayTime", System.currentTimeMillis());
        updateBuilder.update();
    }

    public static String runPreSyncValidation(Object entryBody) {
        String fixedInfo;

        // null fails instanceof, so a null entry returns WRONG_OBJECT_TYPE: null, as does any
        // object of another type.
        if (entryBody instanceof VocabularyKnowledge)
        {
            VocabularyKnowledge vocabularyKnowledge = (VocabularyKnowledge) entryBody;
            fixedInfo = executePreSyncValidation(vocabularyKnowledge);
        }
        else
        {
            fixedInfo = "WRONG_OBJECT_TYPE: " + entryBody;
        }
        return fixedInfo;
    }

    private static String executePreSyncValidation(VocabularyKnowledge vocabularyKnowledge) {

        final String onNull = "ERROR_NULL";
        // A null entry returns ERROR_NULL with no checks and no save.
        if (vocabularyKnowledge == null)
            return onNull;

        // The returned text lists the getters whose values were clamped; an empty string means
        // nothing changed and nothing was saved.
        StringBuilder fixInfoString = new StringBuilder();
        boolean didFix = false;

        // 2100-01-01 UTC
        final long maxTime = 4102444800000L;

        // Example: a display time above maxTime is reported, set to maxTime, and recorded as
        // "getDisplayTime() ".
        if (vocabularyKnowledge.getDisplayTime() > maxTime)
        {
            String property = "getDisplayTime";
            ExceptionHandler.logAndSendException(new RawApiValidationError(SyncEntityType.VocabularyKnowledge, property));
            vocabularyKnowledge.setDisplayTime(maxTime);
            fixInfoString.append(property).append("() ");
            didFix = true;
        }

        // Long-term proficiency is capped at 100.0; if both checks fire, the result is
        // "getDisplayTime() getLongTermProficiency()".
        if (vocabularyKnowledge.getLongTermProficiency() > 100.0)
        {
            String property = "getLongTermProficiency";
            ExceptionHandler.logAndSendException(new RawApiValidationError(SyncEntityType.VocabularyKnowledge, property));
            vocabularyKnowledge.setLongTermProficiency(100.0);
            fixInfoString.append(property).append("()");
            didFix = true;
        }

        if (didFix)
        {
            // The clamped values are written back through the DAO so that the stored row holds
            // them as well.
            DaoManager.getVocabularyKnowledgeDao().update(vocabularyKnowledge);
        }

        return fixInfoString.toString();
    }
}

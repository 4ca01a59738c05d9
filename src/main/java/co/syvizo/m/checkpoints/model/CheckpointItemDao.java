/*
 * Static queries over check_point_items that add and delete checkpoints, count and fetch the
 * active ones, and pick the next vocabulary item to schedule. A checkpoint is active once its
 * createdAt_device is earlier than now minus 22 hours (79,200,000 ms). Most counting and fetching
 * queries inner-join VocabularyItem, so checkpoint rows whose vocabulary item no longer exists are
 * skipped; deleteCheckpointsWithoutItem removes such rows. Failures are handled per method: some
 * rethrow SQLException as RuntimeException, others report it and return 0, -1 or false.
 */
package co.syvizo.m.checkpoints.model;

import android.content.Context;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.VocabularyItemSelection;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.checkpoints.CheckpointItemScheduler;
import co.syvizo.m.checkpoints.data.CheckpointDeclinedFlags;
import co.syvizo.m.checkpoints.data.CheckpointPassedFlags;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.data.core.Pack;

import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.List;

public final class CheckpointItemDao {

    private static final LLog LOG = LLogImpl.getLogger(CheckpointItemDao.class, true);

    private CheckpointItemDao() {}

    /**
     * Will push item if not yet scheduled.
     * @param item
     *   The item, that should be scheduled
     * @return
     *   1 if the item was pushed,
     *   0 if the item already exists
     */
    public static int push(CheckPointItem item) {
        LOG.v("push()");

        try {
            SemperDao<CheckPointItem> dao = DaoManager.getCheckPointItemDao();
            QueryBuilder<CheckPointItem, Integer> qb = dao.queryBuilder();
            // Looks up the vocabulary item id first, so a second push for the same item returns 0
            // instead of hitting the unique constraint on itemId.
            qb.where().eq(CheckPointItem.VOCABULARY_ITEM_ID, item.getItem().getId());
            CheckPointItem existing = qb.queryForFirst();

            if (existing == null) {
                // Returns the row count reported by create, which the debug helper expects to be 1
                // for a new row.
                return dao.create(item);
            }

            return 0;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static int delete(CheckPointItem item) {
        try {
            SemperDao<CheckPointItem> dao = DaoManager.getCheckPointItemDao();
            return dao.delete(item);
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            // -1 separates a failure from a normal count of 0 rows deleted.
            return -1;
        }
    }

    public static void deleteAll() {
        SemperDao<CheckPointItem> dao = DaoManager.getCheckPointItemDao();
        // Removes every checkpoint row; this method does not cancel alarms already set for them.
        dao.deleteAll();
    }

    public static boolean hasForVocabularyItem(int vocabularyItemId) {
        try {
            SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
            QueryBuilder<CheckPointItem, Integer> qb = checkPointItemDao.queryBuilder();
            qb.where().eq(CheckPointItem.VOCABULARY_ITEM_ID, vocabularyItemId);
            long countOf = qb.countOf();
            return countOf > 0;
        } catch (Exception e) {
            // Any exception is swallowed without logging and reads as no checkpoint existing.
            return false;
        }
    }

    public static boolean allActiveItemsPassedOrDeclinedInPack(int sectionId) {
        LOG.v("allActiveItemsPassedOrDeclinedInPack");

        try {
            QueryBuilder<VocabularyPackItem, Integer> packItemQb = DaoManager.getVocabularyPackItemDao().queryBuilder();
            // The sectionId argument is matched against the pack items' sectionID column, the same
            // id that deleteItemsInPack uses as the pack id.
            packItemQb.where().eq("sectionID", sectionId);

            QueryBuilder<VocabularyItemSelection, Integer> selectionQb= DaoManager.getVocabularyItemSelectionDao().queryBuilder();
            selectionQb.where().eq("isSelected", true);

            QueryBuilder<VocabularyKnowledge, Integer> knowledgeQb = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
            // Even flags mean the lowest bit is clear: 2 counts as neither passed nor declined, 3
            // as passed. Items with both flags even still need a decision.
            knowledgeQb.where().raw("checkpointsPassedFlags % 2 = 0")
                   .and()
                   .raw("checkpointsDeclinedFlags % 2 = 0");

            QueryBuilder<VocabularyItem, Integer> itemQb = DaoManager.getVocabularyItemDao().queryBuilder();
            itemQb.join(packItemQb);
            itemQb.join(knowledgeQb);
            itemQb.join(selectionQb);

            // Counts selected items in the section that still lack a passed or declined bit;
            // returns true only when none remain, and false also on a database error.
            long countOf = itemQb.countOf();
            LOG.v("Items still not passed or not declined: " + countOf);

            return countOf == 0;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    /**
     * Returns the count of activated {@link co.syvizo.m.checkpoints.model.CheckPointItem},
     * which were created more than 22 hours ago.
     *
     * @return
     *   The count of activated items
     */
    public static long countActive()  {
        try {
            SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
            SemperDao<VocabularyItem> vocabularyItemDao = DaoManager.getVocabularyItemDao();

            QueryBuilder<CheckPointItem, Integer> realCheckpointQb = checkPointItemDao.queryBuilder();
            QueryBuilder<VocabularyItem, Integer> joinQb = vocabularyItemDao.queryBuilder();
            realCheckpointQb.join(joinQb);

            // Example: with now at 100,000,000 ms the cutoff is 20,800,000 ms, so a checkpoint
            // created at 20,000,000 ms counts and one created at 21,000,000 ms does not.
            realCheckpointQb.where().lt("createdAt_device", System.currentTimeMillis() - 79200000L);

            long countOf = realCheckpointQb.countOf();

            // Only used for the log line; it reads the clock again, so it can differ by a few
            // milliseconds from the query cutoff.
            String time = TimeValueUtils.getForTimestamp_ShortTimeString(System.currentTimeMillis() - 79200000L);

            LOG.v("countActive() == " + countOf + " | CREATED_AT_DEVICE < TIME + OFFSET_CHECKPOINT_AVAILABLE == " + time);
            return countOf;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns all checkpoint items from the database
     * @return
     *   A list of all checkpoint items
     */
    public static List<CheckPointItem> getAll() {
        LOG.v("getAll()");

        SemperDao<CheckPointItem> dao = DaoManager.getCheckPointItemDao();
        // No join here, so unlike countAll the list also holds checkpoints whose vocabulary item
        // is gone.
        return dao.queryForAll();
    }

    /**
     * Returns the count of all checkpoint items
     * @return
     *   The count of all checkpoint items in the database
     */
    public static long countAll() {
        LOG.v("countAll()");

        try {
            SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
            SemperDao<VocabularyItem> vocabularyItemDao = DaoManager.getVocabularyItemDao();
            QueryBuilder<CheckPointItem, Integer> queryBuilder = checkPointItemDao.queryBuilder();
            QueryBuilder<VocabularyItem, Integer> joinQb = vocabularyItemDao.queryBuilder();
            // Inner join on the vocabulary item, so orphaned checkpoint rows are left out of the
            // count.
            queryBuilder.join(joinQb);
            return queryBuilder.countOf();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public static int delete(VocabularyItem item) {
        LOG.v("delete()");

        SemperDao<CheckPointItem> dao = DaoManager.getCheckPointItemDao();
        DeleteBuilder<CheckPointItem, Integer> deleteBuilder = dao.deleteBuilder();

        try {
            deleteBuilder.where().eq(CheckPointItem.VOCABULARY_ITEM_ID, item.getId());
            return deleteBuilder.delete();
        } catch (SQLException ex) {
            ExceptionHandler.logAndSendException(ex);
            // 0 is returned both when nothing matched and after a reported SQLException.
            return 0;
        }
    }

    public static List<CheckPointItem> getUnready() throws SQLException {
        LOG.v("getUnready()");

        SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
        SemperDao<VocabularyItem> vocabularyItemDao = DaoManager.getVocabularyItemDao();

        QueryBuilder<CheckPointItem, Integer> realCheckpointQb = checkPointItemDao.queryBuilder();

        QueryBuilder<VocabularyItem, Integer> joinQb = vocabularyItemDao.queryBuilder();

        realCheckpointQb.join(joinQb);

        // Same filter as countActive, so this returns the active checkpoints that countActive
        // counts.
        realCheckpointQb.where().lt("createdAt_device", System.currentTimeMillis() - 79200000L);

        List<CheckPointItem> resultList = realCheckpointQb.query();

        return resultList;
    }

    public static int deleteItemsInPack(Pack pack) throws SQLException {
        LOG.v("deleteItemsInPack()");

        SemperDao<CheckPointItem> dao = DaoManager.getCheckPointItemDao();

        DeleteBuilder<CheckPointItem, Integer> deleteBuilder = dao.deleteBuilder();
        QueryBuilder<VocabularyPackItem, Integer> packItemQueryBuilder = DaoManager.getVocabularyPackItemDao().queryBuilder();
        // Subquery of the item ids in the pack; a single DELETE removes every checkpoint whose
        // itemId is among them and returns the number of rows removed.
        packItemQueryBuilder.selectColumns("itemID");
        packItemQueryBuilder.where().eq("sectionID", pack.getId());

        deleteBuilder.where().in(CheckPointItem.VOCABULARY_ITEM_ID, packItemQueryBuilder);

        return deleteBuilder.delete();
    }

    public static CheckPointItem peekActiveItem() throws SQLException {
        LOG.v("peekActiveItem()");

        SemperDao<CheckPointItem> checkPointItemDao = DaoManager.getCheckPointItemDao();
        SemperDao<VocabularyItem> vocabularyItemDao = DaoManager.getVocabularyItemDao();

        QueryBuilder<CheckPointItem, Integer> checkpointItemQb = checkPointItemDao.queryBuilder();
        QueryBuilder<VocabularyItem, Integer> joinQb = vocabularyItemDao.queryBuilder();

        checkpointItemQb.join(joinQb);

        checkpointItemQb.where().lt("createdAt_device", System.currentTimeMillis() - 79200000L);
        // Ascending _id returns the active checkpoint inserted earliest, or null when none is
        // active; nothing is removed.
        checkpointItemQb.orderBy("_id", true);

        return checkpointItemQb.queryForFirst();
    }

    public static int deleteCheckpointsWithoutItem() throws SQLException {
        LOG.v("deleteCheckpointsWithoutItem()");

        QueryBuilder<VocabularyItem, Integer> qb = DaoManager.getVocabularyItemDao().queryBuilder();
        qb.selectColumns("_id");

        DeleteBuilder<CheckPointItem, Integer> deleteQb = DaoManager.getCheckPointItemDao().deleteBuilder();
        // Deletes checkpoints whose itemId is not among existing vocabulary _id values, which are
        // the rows the joined queries already skip.
        deleteQb.where().notIn(CheckPointItem.VOCABULARY_ITEM_ID, qb);
        return deleteQb.delete();
    }

    public static void deleteForPack(int sectionId, Context context) {
        List<VocabularyItem> items = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(sectionId);

        // For each item the pending alarm is cancelled and the row deleted, so a removed
        // checkpoint does not still notify; items without a checkpoint just delete 0 rows.
        for (VocabularyItem vocabularyItem : items) {
            // Remove outstanding intents from the alarm manager
            CheckpointItemScheduler.doCancelAlarmFor(vocabularyItem, context);

            // Delete each entry from Database
            delete(vocabularyItem);
        }
    }

    /**
     * Returns the next eligible item to schedule as a checkpoint
     * @return
     *   The next eligible item to check
     */
    public static VocabularyItem findNextEligibleItemToSchedule() {
        LOG.v("findNextEligibleItemToSchedule()");

        try {
            QueryBuilder<VocabularyItem, Integer> vocabularyItemQb = DaoManager.getVocabularyItemDao().queryBuilder();
            QueryBuilder<VocabularyKnowledge, Integer> knowledgeQb = DaoManager.getVocabularyKnowledgeDao().queryBuilder();
            QueryBuilder<VocabularyPackItem, Integer> vocabularyPackItemQb = DaoManager.getVocabularyPackItemDao().queryBuilder();
            QueryBuilder<CheckPointDisabledPack, Integer> checkPointDisabledPackQb = DaoManager.getCheckPointDisabledPackDao().queryBuilder();
            QueryBuilder<VocabularyItemSelection, Integer> selectionQb = DaoManager.getVocabularyItemSelectionDao().queryBuilder();

            QueryBuilder<CheckPointItem, Integer> anyCheckpointMatchingVocabId = DaoManager.getCheckPointItemDao().queryBuilder();

            SelectArg passed = new SelectArg(SqlType.INTEGER, CheckpointPassedFlags.CHECKPOINT.asInt());
            SelectArg declined = new SelectArg(SqlType.INTEGER, CheckpointDeclinedFlags.CHECKPOINT.asInt());

            // An eligible item has neither the CHECKPOINT passed bit nor the declined bit set, and
            // a long-term proficiency strictly above 8.0: 8.5 qualifies, 8.0 does not.
            knowledgeQb.where().raw("checkpointsPassedFlags & ? = 0", passed).and()
                               .raw("checkpointsDeclinedFlags & ? = 0", declined).and()
                               .gt("longTermProficiency", 8.0F);

            selectionQb.where().eq("isSelected", true);
            anyCheckpointMatchingVocabId.selectColumns(CheckPointItem.VOCABULARY_ITEM_ID);
            // Excludes items that already have a checkpoint and keeps only Language content whose
            // prefix, answer and postfix together are under 48 characters. In SQLite a NULL part
            // makes the concatenation NULL, so such items never match. Example: prefix 'the ',
            // answer 'house' and an empty postfix give 9 characters.
            vocabularyItemQb.where().notIn("_id", anyCheckpointMatchingVocabId).and().eq("contentKind", ContentKind.Language.getEnumId()).and().raw("LENGTH(answerPrefix || answer || answerPostfix) < 48");

            checkPointDisabledPackQb.selectColumns("_id");
            // Drops pack-item rows whose section is a disabled pack; after the join, an item in
            // several packs still qualifies if any one of them is not disabled.
            vocabularyPackItemQb.where().notIn("sectionID", checkPointDisabledPackQb);

            vocabularyItemQb.join(knowledgeQb);
            vocabularyItemQb.join(selectionQb);
            vocabularyItemQb.join(vocabularyPackItemQb);

            // No ordering is set, so the database decides which matching item comes first; returns
            // null when nothing qualifies.
            return vocabularyItemQb.queryForFirst();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}

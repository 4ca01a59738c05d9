/*
 * Runs in the background to create one study-mode database row per given vocabulary pack item.
 * forSingle and forList only capture the items, and call does all the database work. call checks
 * each item with hasItem before inserting it, so an item whose id already has a row is reported
 * and skipped rather than inserted twice.
 */
package co.syvizo.m.practice.study.dao.batch;

import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.events.StudyBatchCreateEvent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Can be executed in background to create new {@link StudyModeItem}s from a provided List of {@link VocabularyPackItem}s
 */
public class StudyModeItemCreateBatch implements Callable<Void> {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeItemCreateBatch.class, true);
    /**
     * Fetched once when the class loads and shared by every batch instance.
     */
    private static final SemperDao<StudyModeItem> dao = DaoManager.getStudyModeItemDao();

    /**
     * The caller's list itself is stored, not a copy, so changes made to it before call runs are
     * seen by call.
     */
    private List<VocabularyPackItem> addedItems;

    public static StudyModeItemCreateBatch forSingle(VocabularyPackItem newItem) {
        LOG.d("forSingle()");
        // Sized for the one item it receives.
        List<VocabularyPackItem> singleItemList = new ArrayList<VocabularyPackItem>(1);
        singleItemList.add(newItem);

        return new StudyModeItemCreateBatch(singleItemList);
    }

    public static StudyModeItemCreateBatch forList(List<VocabularyPackItem> addedItems) {
        LOG.d("forList()");
        return new StudyModeItemCreateBatch(addedItems);
    }

    private StudyModeItemCreateBatch(List<VocabularyPackItem> addedItems) {
        this.addedItems = addedItems;
    }

    @Override
    public Void call() throws Exception {
        long start = System.currentTimeMillis();

        // One try covers the whole loop, so an SQLException from any lookup or insert ends the
        // loop there: later items are not created, but the log line and event below still run.
        try {
            for (VocabularyPackItem item : addedItems) {
                // A duplicate is reported through the exception handler, not thrown, so the
                // remaining items are still processed.
                if (hasItem(item.getVocabularyItemId())) {
                    ExceptionHandler.logAndSendException(new IllegalArgumentException("Tried to create an item duplication for: " + item));
                    continue;
                }

                dao.create(new StudyModeItem(item));
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        // The count is the input list size, including items skipped as duplicates or left
        // unprocessed after an error.
        LOG.v("Creation for " + addedItems.size() + " took " + (System.currentTimeMillis() - start) + "ms");

        // Event is only sent before a fixed point in time
        if (1463129556047L > System.currentTimeMillis()) {
            new StudyBatchCreateEvent(start - System.currentTimeMillis(), addedItems.size()).send();
        }

        return null;
    }

    private boolean hasItem(int vocabularyItemId) throws SQLException {
        // True when at least one row has this value in its itemId column; a count of zero means
        // the item is new.
        return dao.queryBuilder().where().eq("itemId", vocabularyItemId).countOf() > 0;
    }
}

/*
 * Resets stored study-mode items to their pack item's teaching order and clears their dismissed
 * flag, either for the packs in a given id list or for every pack item. The factories choose the
 * mode, and a null packIdList means all. call loads the matching pack items, then resetList issues
 * one raw UPDATE per pack item and sums what each executeRaw returns.
 */
package co.syvizo.m.practice.study.dao.batch;

import android.support.annotation.Nullable;

import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.events.StudyBatchResetEvent;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class StudyModeItemsResetBatch implements Callable<Integer> {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeItemsResetBatch.class, true);

    private static final SemperDao<VocabularyPackItem> packItemDao = DaoManager.getVocabularyPackItemDao();
    private static final SemperDao<StudyModeItem> studyModeItemDao = DaoManager.getStudyModeItemDao();

    /**
     * Null means every pack item is reset; resetAll is the factory that passes null.
     */
    @Nullable
    private final PackIdList packIdList;

    private StudyModeItemsResetBatch(@Nullable PackIdList packIdList) {
        this.packIdList = packIdList;
    }

    public static StudyModeItemsResetBatch resetFor(PackIdList packIdList) {
        return new StudyModeItemsResetBatch(packIdList);
    }

    public static StudyModeItemsResetBatch resetAll() {
        return new StudyModeItemsResetBatch(null);
    }

    @Override
    public Integer call() throws Exception {
        int result;

        // The full reset is neither timed nor sent as an event; only the pack-limited reset is.
        if (packIdList == null) {
            result = resetAllItems();
        } else {
            long startAt = System.currentTimeMillis();
            result = reset(packIdList);

            // Event is only sent before a fixed point in time
            if (1463129556047L > System.currentTimeMillis()) {
                new StudyBatchResetEvent(startAt - System.currentTimeMillis(), packIdList.size()).send();
            }

        }

        return result;
    }

    private int reset(PackIdList packIdList) throws SQLException {
        // Selects pack items whose sectionID column holds one of the ids in the list.
        List<VocabularyPackItem> packItems = packItemDao.queryBuilder().where().in("sectionID", packIdList).query();
        return resetList(packItems);
    }

    /**
     * An empty list issues no statements and returns 0.
     */
    private int resetList(List<VocabularyPackItem> packItems) {
        int updatedRows = 0;
        long start = System.currentTimeMillis();

        for (VocabularyPackItem packItem : packItems) {
            updatedRows += resetStudyModeItemWith(packItem);
        }

        LOG.v("Reset Rows: " + updatedRows + " after " + (System.currentTimeMillis() - start));
        return updatedRows;
    }

    private int resetStudyModeItemWith(VocabularyPackItem packItem) {
        int updatedRows;
        String rawQuery = createRawQuery(packItem.getTeachingOrder(), packItem.getVocabularyItemId());

        updatedRows = studyModeItemDao.executeRaw(rawQuery);
        return updatedRows;
    }

    /**
     * Both values are ints, so they are concatenated as plain numbers: teaching order 5 and item
     * id 42 give UPDATE study_mode_items SET orderValue = 5, isDismissed = 0 WHERE itemId = 42.
     */
    private String createRawQuery(int teachingOrder, int vocabularyItemId) {
        return "UPDATE " + "study_mode_items" +
                " SET " + "orderValue" + " = " + teachingOrder +
                ", " + "isDismissed" + " = "    + 0 +
                " WHERE " + "itemId" + " = " + vocabularyItemId;
    }

    private int resetAllItems() {
        int updatedRows;
        // Loads every pack item row into memory before any update runs.
        List<VocabularyPackItem> packItems = packItemDao.queryForAll();
        updatedRows = resetList(packItems);
        return updatedRows;
    }
}

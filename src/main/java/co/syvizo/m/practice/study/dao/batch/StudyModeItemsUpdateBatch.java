/*
 * Writes a study collection's current order back to the database. It walks the holders in list
 * order and records each list index in the position field of the collection's scope. It then
 * stores the holder's order value, minus the item's priority offset, as the item's order value and
 * sums the rows updated.
 */
package co.syvizo.m.practice.study.dao.batch;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.data.StudyModeItemHolder;
import co.syvizo.m.practice.study.data.StudyModeItemUiCollection;
import co.syvizo.m.practice.study.events.StudyBatchUpdateEvent;

import java.util.concurrent.Callable;

public class StudyModeItemsUpdateBatch implements Callable<Integer>  {

    private StudyModeItemUiCollection holderCollection;

    public StudyModeItemsUpdateBatch(StudyModeItemUiCollection holderCollection) {
        this.holderCollection = holderCollection;
    }

    @Override
    public Integer call() throws Exception {
        int positionCount = 0;
        int updatedRows = 0;
        long startAt = System.currentTimeMillis();
        // The collection's live list is walked, so hidden holders at its end are updated and
        // counted too.
        for (StudyModeItemHolder studyModeItemHolder : holderCollection.getCollection()) {
            StudyModeItem item = studyModeItemHolder.getDataItem();

            this.holderCollection.itemScope.updateHolderPosition(item, positionCount);
            updatedRows += update(item, studyModeItemHolder.getCurrentOrderValue());

            positionCount++;
        }

        // Event is only sent before a fixed point in time
        if (1463129556047L > System.currentTimeMillis()) {
            new StudyBatchUpdateEvent(startAt - System.currentTimeMillis(), positionCount).send();
        }

        return updatedRows;
    }

    private int update(StudyModeItem item, int newCurrentOrderValue) {
        // Example: a holder order value of 10 and a priority offset of 3 store 7.
        int newOrderValue = newCurrentOrderValue - item.getPriorityOffset();
        item.setOrderValue(newOrderValue);
        return DaoManager.getStudyModeItemDao().update(item);
    }
}

/*
 * Saves a list of study items in list order. Before saving, each item's position is given to the
 * item scope, and each item is stored with its priority offset taken out of its order value.
 * call() returns the sum of row counts that the DAO reports.
 */
package co.syvizo.m.keyboardgame.data.scope;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.data.StudyModeItemScope;
import co.syvizo.m.practice.study.events.TypeInStudyBatchUpdateEvent;

import java.util.List;
import java.util.concurrent.Callable;

public class KeyboardGameStudyModeItemsUpdateBatch implements Callable<Integer> {
    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameStudyModeItemsUpdateBatch.class, true);

    private final List<StudyModeItem> items;
    private final StudyModeItemScope itemScope;

    public KeyboardGameStudyModeItemsUpdateBatch(List<StudyModeItem> items, StudyModeItemScope itemScope) {
        this.items = items;
        this.itemScope = itemScope;
    }

    @Override
    public Integer call() throws Exception {
        long startAt = System.currentTimeMillis();
        int updatedRows = 0;

        int positionCount = 0;
        for (StudyModeItem item : items) {
            // Position is the item's index in the list, counting from 0.
            itemScope.updateHolderPosition(item, positionCount);
            updatedRows += update(item);
            positionCount++;
        }

        if (1463129556047L > System.currentTimeMillis()) {
            new TypeInStudyBatchUpdateEvent(startAt - System.currentTimeMillis(), positionCount).send();
        }

        LOG.d("call() | updatedRows = " + updatedRows);
        return updatedRows;
    }

    /**
     * Stores the order value minus the priority offset, then adds the offset back so the item in
     * memory keeps its old value. For example, with order 12 and offset 2, the database gets 10
     * and the item still reads 12.
     */
    private int update(StudyModeItem item) {
        int newOrderValue = item.getOrderValue() - item.getPriorityOffset();
        item.setOrderValue(newOrderValue);
        int updatedRows = DaoManager.getStudyModeItemDao().update(item);
        item.setOrderValue(item.getOrderValue() + item.getPriorityOffset());
        return updatedRows;
    }
}

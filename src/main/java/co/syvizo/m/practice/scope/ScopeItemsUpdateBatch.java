/*
 * Walks the scope's items in list order and gives each one its index as its scope position, both
 * in memory and in the column named by scope.getDbColumn(). It also writes orderValue minus
 * priorityOffset as the new order value. For each page it builds one UPDATE with two CASE _id
 * expressions and an IN list, runs it raw through the study items DAO, and adds up the returned
 * row counts. The entry methods time the run and send a ScopeBatchEvent of the matching kind.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.scope.events.answers.ScopeBatchEvent;
import co.syvizo.m.practice.scope.list.ScopeItemList;

import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Batch Update for existing Objects.
 * <p/>
 * Writes the order values and the scope positions of all items of a scope,
 * in pages of {@link #PAGE} items.
 */
public class ScopeItemsUpdateBatch implements Callable<Integer> {

    public enum Mode {
        Study,
        Keyboard,
    }

    /**
     * A page is flushed whenever the index is a positive multiple of 50. So the first statement
     * covers indexes 0 to 50, which is 51 items, and each later page covers 50 items.
     */
    private static final int PAGE = 50;
    private static final LLog LOG = LLogImpl.getLogger(ScopeItemsUpdateBatch.class, true);

    private final Scope scope;
    private final Mode mode;

    public ScopeItemsUpdateBatch(Scope scope) {
        this.scope = scope;
        this.mode = Mode.Study;
    }

    private int runPositionUpdates(boolean writeVisibleOrderValue) {
        ScopeItemList items = scope.getItems();
        int itemCount = items.size();

        ScopeDbColumn relevantDbColumn = scope.getDbColumn();

        // Zero-based index of the current item; it is both the item's new scope position and the
        // trigger for flushing a page.
        int progress = 0;
        int updated = 0;

        // " WHEN id THEN value" clauses per column, and the list of ids
        StringBuilder positionIdJoin = new StringBuilder();
        StringBuilder orderValueIdJoin = new StringBuilder();
        StringBuilder relevantIds = new StringBuilder();
        Iterator<ScopeItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            ScopeItem item = iterator.next();
            // Get Values
            int newOrdervalue = item.getOrderValue() - item.getPriorityOffset();
            int itemId = item.getId();

            // The in-memory position is set before any SQL is built, in both modes.
            scope.updateScopePosition(item, progress);

            // Omit on keyboard update
            if (writeVisibleOrderValue) {
                item.setOrderValue(newOrdervalue);
            }

            positionIdJoin.append(" WHEN " + itemId + " THEN " + progress + "\n");
            // This CASE entry is written whatever writeVisibleOrderValue is, so keyboard mode also
            // stores the reduced order value in the database while the in-memory item keeps its
            // old one.
            orderValueIdJoin.append(" WHEN " + itemId + " THEN " + newOrdervalue + "\n");
            relevantIds.append(itemId);

            if (progress > 0 && progress % PAGE == 0) {
                updated += updatePosition(positionIdJoin, orderValueIdJoin, relevantIds.toString(), relevantDbColumn.columnName);

                // Fresh builders start the next page; the flushed builders already had END
                // appended to them.
                positionIdJoin = new StringBuilder();
                orderValueIdJoin = new StringBuilder();
                relevantIds = new StringBuilder();
            } else if (progress < itemCount - 1) {
                // No comma follows the id that closes a page or the id of the last item, so three
                // items produce the list "a,b,c".
                relevantIds.append(",");
            }

            progress++;
        }

        LOG.i("Last page: update " + progress + " size(" + itemCount + ") Now.");
        // The last page is empty when the item count ends exactly on a page boundary
        if (relevantIds.length() > 0) {
            updated += updatePosition(positionIdJoin, orderValueIdJoin, relevantIds.toString(), relevantDbColumn.columnName);
        }

        return updated;
    }

    /**
     * Produces SQL of the form: SET orderValue = CASE _id WHEN 4 THEN 100 ... END, plus the
     * position column = CASE _id WHEN 4 THEN 0 ... END, WHERE _id IN (4, ...). Both CASE lists
     * carry the same ids as the IN list, so every targeted row matches a branch. END is appended
     * to the caller's builders, so they must not be reused for another page.
     */
    private int updatePosition(StringBuilder positionIdJoin, StringBuilder orderValueIdJoin,
                               String relevantIds, String relevantColumn) {

        // Join the big query object
        positionIdJoin.append("END");
        orderValueIdJoin.append("END");

        String uq = "UPDATE " + "study_mode_items" +
                    " SET " + ScopeItem.ORDER_VALUE + " = CASE _id\n" +
                    orderValueIdJoin + ",\n" +
                    relevantColumn + " = " + "CASE _id\n" +
                    positionIdJoin + "\n" +
                    " WHERE _id IN (" + relevantIds + ")";

        SemperDao<ScopeItem> roughDao = DaoManager.getStudyPracticeItemDao();
        return roughDao.executeRawNoArgs(uq);
    }

    @Override
    public Integer call() throws Exception {
        switch (mode) {
            case Keyboard:
                return callMode_Keyboard();
            case Study:
                return callMode_Study();
            default:
                // Any other mode value is reported and then handled as Study.
                ExceptionHandler.logAndSendException(new IllegalStateException());
                return callMode_Study();
        }
    }

    public Integer callMode_Keyboard() throws Exception {
        long start = System.currentTimeMillis();
        int changed = runPositionUpdates(false);
        long duration = System.currentTimeMillis() - start;

        // Unlike ScopeInitBatch, this event is sent even when no rows changed.
        new ScopeBatchEvent(ScopeBatchEvent.Kind.StudyKeyboardUpdate_V2, duration, changed).send();
        LOG.i("KeyboardUpdate after " + duration + "ms");
        return changed;
    }

    public Integer callMode_Study() throws Exception {
        long start = System.currentTimeMillis();
        int changed = runPositionUpdates(true);
        long duration = System.currentTimeMillis() - start;

        new ScopeBatchEvent(ScopeBatchEvent.Kind.StudyUpdate_V2, duration, changed).send();
        LOG.i("Updated after " + duration + "ms");
        return changed;
    }
}

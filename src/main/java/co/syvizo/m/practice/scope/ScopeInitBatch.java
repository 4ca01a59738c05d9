/*
 * Creates a study_mode_items row for each vocabulary_sectionitems row whose itemID has no study
 * row yet, using a single INSERT ... SELECT statement. run() passes a new instance to the DAO's
 * callBatchTasks, which invokes call(). call() joins the column list from insertValueTemplate with
 * the SELECT from selectNonInits, runs the statement raw and returns how many rows were inserted.
 * The two strings must name the same twelve columns in the same order, because INSERT ... SELECT
 * matches values to columns by position.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.scope.events.answers.ScopeBatchEvent;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class ScopeInitBatch implements Callable<Integer> {
    private static final LLog LOG = LLogImpl.getLogger(ScopeInitBatch.class, true);

    /**
     * Shared DAO for study_mode_items, used by both the count query and the raw insert.
     */
    private static final SemperDao<ScopeItem> dao = DaoManager.getStudyPracticeItemDao();

    private ScopeInitBatch() {
        // Private Constructor - use run()
    }

    /**
     * Counts study rows whose itemId column equals the given vocabulary item id, and reports true
     * when that count is at least one.
     */
    private boolean hasItem(int vocabularyItemId) throws SQLException {
        QueryBuilder<ScopeItem, Integer> qb = dao.queryBuilder();
        Where<ScopeItem, Integer> where = qb.where();

        final String fk = ScopeItem.VOCABULARY_ITEM_ID;
        where.eq(fk, vocabularyItemId);

        long items = where.countOf();
        return items > 0;
    }

    /**
     * selectNonInits supplies one value for each column here, in the same order.
     */
    private String insertValueTemplate() {
        final String vt =
                ScopeItem.VOCABULARY_ITEM_ID + ", " +
                        ScopeItem.ORDER_VALUE + ", " +
                        ScopeItem.IS_DISMISSED + ", " +
                        ScopeItem.IS_CHECKED + ", " +
                        ScopeItem.POSITION_IN_ALL_SCOPE + ", " +
                        ScopeItem.POSITION_IN_CLASS_SCOPE + ", " +
                        ScopeItem.POSITION_IN_PACK_SCOPE + ", " +
                        ScopeItem.POSITION_IN_SECTION_SCOPE + ", " +
                        "synchronizedAt" + ", " +
                        "createdAt_device" + ", " +
                        "updatedAt_device" + ", " +
                        "localTimeOffset";

        return vt;
    }

    /**
     * @return Number of created scope items.
     * */
    public static int run() {
        return dao.callBatchTasks(new ScopeInitBatch());
    }

    /**
     * Each matching source row becomes one inserted row holding its itemID and teachingOrder. The
     * flags, the four scope positions and synchronizedAt are zero. The device timestamps and time
     * offset are read from one freshly built ScopeItem and written into the SQL as literals, so
     * every row inserted in one run gets the same values.
     */
    private String selectNonInits() {
        // Used only for its default timestamp and offset values; it is never stored.
        ScopeItem item = new ScopeItem();
        long offset = item.getLocalTimeOffset();

        return "SELECT " +
                // --- Value Template Manual Order: --- //
                "itemID" + ", " + // VOCABULARY_ITEM_ID
                "teachingOrder" + "," + // ORDER_VALUE,
                "0," + // IS_DISMISSED,
                "0," + // IS_CHECKED,

                "0," + // POSITION_IN_ALL_SCOPE,
                "0," + // POSITION_IN_CLASS_SCOPE,
                "0," + // POSITION_IN_PACK_SCOPE,
                "0," + // POSITION_IN_SECTION_SCOPE,

                "0," + // synchronizedAt,
                item.getCreatedAtDevice() + ", " + // createdAt_device,
                item.getUpdatedAtDevice() + ", " + // updatedAt_device,
                offset + // localTimeOffset
                // --- --- //
                " FROM " + "vocabulary_sectionitems" +
                " WHERE " + "itemID" + " NOT IN " +
                "(SELECT DISTINCT " + ScopeItem.VOCABULARY_ITEM_ID + " FROM " + "study_mode_items" + ")";

    }

    @Override
    public Integer call() throws Exception {
        long start = System.currentTimeMillis();
        String iq = "INSERT INTO " + "study_mode_items" + "(" + insertValueTemplate() + ")" +
                    " " + selectNonInits();

        int changed = dao.executeRaw(iq);
        long duration = System.currentTimeMillis() - start;

        // A batch event is sent only when rows were inserted; a run that creates nothing produces
        // only the log line.
        if (0 < changed) {
            new ScopeBatchEvent(ScopeBatchEvent.Kind.StudyInit_V2, duration, changed).send();
        }
        LOG.v("Creation for " + changed + " took " + duration + "ms");
        return changed;
    }
}

/*
 * Holds one scheduled checkpoint for a vocabulary item in check_point_items; the creation time
 * kept by the sequential parent class decides when the checkpoint becomes due.
 */
package co.syvizo.m.checkpoints.model;

import android.support.annotation.NonNull;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Model for scheduling checkpoints
 */
@DatabaseTable(tableName = "check_point_items")
public class CheckPointItem extends SequentialModelParent {

    private static final LLog LOG = LLogImpl.getLogger(CheckPointItem.class, true);

    public static final String VOCABULARY_ITEM_ID = "itemId";
    /**
     * Foreign and unique, so the database allows at most one checkpoint per vocabulary item, and
     * foreignAutoRefresh loads the full VocabularyItem whenever a checkpoint row is read.
     */
    @DatabaseField(columnName = VOCABULARY_ITEM_ID, canBeNull = false, index = true, unique = true, foreign = true, foreignAutoRefresh = true)
    private VocabularyItem item;

    /**
     * Needed for OrmLite
     */
    private CheckPointItem() {
        super();
    }

    public CheckPointItem(@NonNull VocabularyItem item) {
        super();
        this.item = item;
        LOG.v("ctor " + this);
    }

    public VocabularyItem getItem() {
        // A null item is reported but still returned, so callers must handle null themselves.
        if(item == null) {
            LOG.e("item == null in " + this);
            IllegalStateException e = new IllegalStateException("item should not be null");
            ExceptionHandler.logAndSendException(e);
        }

        return this.item;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + ".activeAt == " + TimeValueUtils.getForTimestamp_ShortTimeString(getCreatedAtDevice() - 79200000L) + " | item == " + item + " | " + super.toString();
    }

    public long getScheduleTimestamp() {
        // Due 24 hours after creation; for example, created at 1,000,000 ms it is scheduled at
        // 87,400,000 ms.
        return getCreatedAtDevice() + 86400000L;
    }

    public boolean isScheduleAfter(long currentTimestamp) {
        // Strictly after: a schedule equal to currentTimestamp returns false.
        return getScheduleTimestamp() > currentTimestamp;
    }
}

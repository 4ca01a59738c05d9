/*
 * Records the times of events in a pack's life as one row of the ORMLite table pack_histories,
 * keyed by the pack id handed to the superclass constructor, and exposes them to Jackson under
 * names ending in "At". A caller obtains an instance from createForPack and then calls the event
 * methods, which stamp System.currentTimeMillis() into the matching field. None of these methods
 * writes to the database. verifyObject reports negative timestamps and an over-long SQLite
 * duration through VerifyBuilder.
 */
package co.syvizo.m.getpacks.data.core;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.NonSequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.application.util.verify.VerifyBuilder;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Pack History Dao
 *
 * Keeps track about pack related timestamps
 */
@DatabaseTable(tableName = "pack_histories")
public class PackHistory extends NonSequentialModelParent implements Syncable {

    private static final LLog LOG = LLogImpl.getLogger(PackHistory.class, false);

    /**
     * Each column-name constant also serves as the label in toString, while the JSON key differs:
     * this field is written as lastUpdateCheckAt.
     */
    public static final String LAST_UPDATE_CHECK = "lastUpdateCheck";
    @JsonProperty("lastUpdateCheckAt")
    @DatabaseField(columnName = LAST_UPDATE_CHECK)
    private long lastUpdateCheck;

    public static final String LAST_UPDATE_METADATA = "lastUpdateMetadata";
    @JsonProperty("lastUpdateMetadataAt")
    @DatabaseField(columnName = LAST_UPDATE_METADATA)
    private long lastUpdateMetadata;

    public static final String LAST_UPDATE_SQLITE = "lastUpdateSqlite";
    @JsonProperty("lastUpdateSqliteAt")
    @DatabaseField(columnName = LAST_UPDATE_SQLITE)
    private long lastUpdateSqlite;

    public static final String LAST_UPDATE_SQLITE_DURATION = "lastUpdateSqliteDuration";
    /**
     * Stored as passed to onSqliteUpdate and printed by toString as a duration, in the same unit
     * as the millisecond bound checked there.
     */
    @JsonProperty("lastUpdateSqliteDuration")
    @DatabaseField(columnName = LAST_UPDATE_SQLITE_DURATION)
    private long lastUpdateSqliteDuration;

    public static final String PACK_DELETED_AT = "packDeletedAt";
    /**
     * Zero means no uninstall has been recorded yet, and setUninstalled relies on that to keep
     * only the first uninstall time.
     */
    @JsonProperty("deletedAt")
    @DatabaseField(columnName = PACK_DELETED_AT)
    private long packDeletedAt;

    /**
     * No column constant exists for this flag, and nothing here sets it back to false.
     */
    @JsonProperty("isDeleted")
    @DatabaseField(columnName = "isDeleted")
    private boolean isDeleted;

    /**
     * ORMLite constructor
     */
    private PackHistory() {

    }

    /**
     * The pack id becomes the model id, so getPackId reads it back through getId.
     */
    private PackHistory(int packId) {
        super(packId);
    }

    /**
     * Factory method
     */
    public static PackHistory createForPack(int packId) {
        PackHistory packHistory = new PackHistory(packId);
        return packHistory;
    }

    @JsonGetter("packId")
    public int getPackId() {
        return getId();
    }

    public void onFinishInstallTask() {
        // Wall-clock milliseconds since the epoch, taken when an install task finishes.
        this.lastUpdateCheck = System.currentTimeMillis();
    }

    public void onMetadataUpdate() {
        this.lastUpdateMetadata = System.currentTimeMillis();
    }

    public void onSqliteUpdate(long duration) {
        // The accepted range is 1 to 3,600,000 ms (60 * 1000 * 60, one hour). For example, 0 or
        // 4,000,000 is reported with a readable duration in the message. The report does not stop
        // the method, so the value is still stored below.
        if (duration <= 0 || duration > 60 * 1000 * 60) {
            String goodReadDuration = TimeValueUtils.createGoodReadStringFromDuration(duration);
            ExceptionHandler.logAndSendException(new IllegalArgumentException("This is a no DB transaction duration: " + goodReadDuration));
        }

        this.lastUpdateSqliteDuration = duration;
        this.lastUpdateSqlite = System.currentTimeMillis();
    }

    public void setUninstalled() {
        this.isDeleted = true;

        // Calling this a second time sets isDeleted again but keeps the original timestamp. For
        // example, uninstalls at t1 and then t2 leave packDeletedAt at t1.
        if (this.packDeletedAt == 0) {
            this.packDeletedAt = System.currentTimeMillis();
        } else {
            LOG.v("setUninstalled() | only first uninstall timestamp is tracked");
        }
    }

    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("packId", this.getId());
        sb.appendTimestamp(LAST_UPDATE_CHECK, this.lastUpdateCheck);
        sb.appendTimestamp(LAST_UPDATE_METADATA, this.lastUpdateMetadata);
        sb.appendTimestamp(LAST_UPDATE_SQLITE, this.lastUpdateSqlite);
        sb.appendDuration(LAST_UPDATE_SQLITE_DURATION, this.lastUpdateSqliteDuration);
        sb.appendTimestamp(PACK_DELETED_AT, this.packDeletedAt);
        sb.append("isDeleted", isDeleted);
        return sb.toString();
    }

    @Override
    public void verifyObject() {
        VerifyBuilder builder = VerifyBuilder.create(LOG, this);
        builder.appendIfNegative("lastUpdateCheck", this.lastUpdateCheck);
        builder.appendIfNegative("lastUpdateMetadata", this.lastUpdateMetadata);
        builder.appendIfNegative("lastUpdateSqlite" , this.lastUpdateSqlite);
        // The duration is checked against the ONE_MINUTE constant, not the bound in
        // onSqliteUpdate. A duration can therefore pass that method without a report and still be
        // flagged here.
        builder.appendIfLeftGreater("lastUpdateSqliteDuration", this.lastUpdateSqliteDuration, "ONE_MINUTE", TimeValueUtils.ONE_MINUTE);
        builder.appendIfNegative("packDeletedAt", this.packDeletedAt);
    }
}

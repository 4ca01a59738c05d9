/*
 * Base class for persisted models whose fields ORMLite maps to columns and Jackson serializes,
 * both under the same constant names. It stamps device creation and update times and the local
 * zone-plus-DST offset at construction. It also tracks a synchronization time, where zero means
 * cleared. Subclasses supply getId, and the copy constructor lets them duplicate this shared
 * state.
 */
package co.syvizo.m.application.database.model;

import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.util.Calendar;

@SuppressWarnings("RedundantIfStatement")
public abstract class AbstractModelParent {

    /**
     * Column name for the identifier that subclasses expose through getId.
     */
    public static final String ID = "_id";

    public abstract int getId();


    public static final String CREATED_AT_DEVICE = "createdAt_device";
    @JsonProperty(CREATED_AT_DEVICE)
    @DatabaseField(columnName = CREATED_AT_DEVICE)
    private long createdAt_device;

    public static final String UPDATED_AT_DEVICE = "updatedAt_device";
    @JsonProperty(UPDATED_AT_DEVICE)
    @DatabaseField(columnName = UPDATED_AT_DEVICE)
    private long updatedAt_device;


    public static final String LOCAL_TIME_OFFSET = "localTimeOffset"; // set at construction; constant
    @JsonProperty(LOCAL_TIME_OFFSET)
    @DatabaseField(columnName = LOCAL_TIME_OFFSET)
    private int localTimeOffset;


    /**
     * Not set by the no-argument constructor, so a new object starts at 0, the same value
     * clearSynchronizedAt writes.
     */
    public static final String SYNCHRONIZED_AT = "synchronizedAt";
    @JsonProperty(SYNCHRONIZED_AT)
    @DatabaseField(columnName = SYNCHRONIZED_AT)
    private long synchronizedAt;

    public AbstractModelParent() {
        // The two currentTimeMillis calls are separate, so created and updated can differ by a
        // millisecond.
        this.createdAt_device = System.currentTimeMillis();
        this.updatedAt_device = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        // Calendar reports both offsets in milliseconds. For example, a zone at UTC+1 during
        // daylight time gives 3,600,000 + 3,600,000 = 7,200,000.
        int offset = calendar.get(Calendar.DST_OFFSET);
        offset += calendar.get(Calendar.ZONE_OFFSET);
        this.localTimeOffset = offset;
    }

    /**
     * Copies all four fields, including synchronizedAt, so a copy keeps the source's timestamps
     * rather than fresh ones.
     */
    public AbstractModelParent(AbstractModelParent that) {
        this.createdAt_device = that.createdAt_device;
        this.updatedAt_device = that.updatedAt_device;
        this.localTimeOffset = that.localTimeOffset;
        this.synchronizedAt = that.synchronizedAt;
    }


    public void clearSynchronizedAt() {
        this.synchronizedAt = 0;
    }

    public long getCreatedAtDevice() {
        return createdAt_device;
    }

    public int getLocalTimeOffset() {
        return localTimeOffset;
    }

    public long getSynchronizedAt() {
        return synchronizedAt;
    }

    public long getUpdatedAtDevice() {
        return updatedAt_device;
    }

    public void setCreatedAt_device(long createdAt_device) {
        this.createdAt_device = createdAt_device;
    }

    public void setSynchronizedAt(long synchronizedAt) {
        this.synchronizedAt = synchronizedAt;
    }


    public void setUpdatedAt_device(long updatedAt_device) {
        this.updatedAt_device = updatedAt_device;
    }

    /**
     * The comparison is strict: with updatedAt_device 1000 and an argument of 1000 the result is
     * false. Only 999 or earlier returns true.
     */
    public boolean wasUpdatedBefore(long otherInstanceLastSynchronized) {

        if (this.updatedAt_device < otherInstanceLastSynchronized) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        builder.first("AbstractModelParent");
        builder.appendTimestamp("synchronizedAt", this.synchronizedAt);
        builder.appendTimestamp("updatedAt_device", this.updatedAt_device);
        builder.appendTimestamp("createdAt_device", this.createdAt_device);
        // The offset is a span of milliseconds, so it is formatted as a duration rather than a
        // timestamp.
        builder.appendDuration("localTimeOffset", this.localTimeOffset);
        return builder.toString();
    }
}

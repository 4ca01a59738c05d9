/*
 * Persistence base for models that carry a device-side creation time, an update time, the local
 * time-zone offset and a synchronization time, each mapped as an ORMLite column and a Jackson
 * property. The default constructor stamps a new object with the current time and offset. The copy
 * constructor carries all four values over. hasTimeErrors lets callers and subclasses reject
 * records whose times fall outside sane bounds. Subclasses supply getId and may extend the check
 * with their own fields before calling up, as DatabaseSynchronization does.
 */
package co.syvizo.database.model;

import co.syvizo.constants.ConstantsQuality;
import co.syvizo.modules.log.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

import java.util.Calendar;

public abstract class AbstractModelParent
{
    /**
     * Serves as the column name and, by identical text, the JSON name of synchronizedAt; changing
     * it renames the database column.
     */
    public static final String SYNCHRONIZED_AT = "synchronizedAt";

    @JsonProperty("createdAt_device")
    @DatabaseField(columnName = CREATED_AT_DEVICE)
    private long createdAt_device;

    @JsonProperty("localTimeOffset")
    @DatabaseField(columnName = LOCAL_TIME_OFFSET)
    private int localTimeOffset;

    /**
     * The default constructor leaves this at 0; only setSynchronizedAt or the copy constructor
     * give it another value.
     */
    @JsonProperty("synchronizedAt")
    @DatabaseField(columnName = SYNCHRONIZED_AT)
    private long synchronizedAt;

    @JsonProperty("updatedAt_device")
    @DatabaseField(columnName = UPDATED_AT_DEVICE)
    private long updatedAt_device;

    public static final String CREATED_AT_DEVICE = "createdAt_device";
    public static final String UPDATED_AT_DEVICE = "updatedAt_device";
    public static final String LOCAL_TIME_OFFSET = "localTimeOffset";

    public AbstractModelParent()
    {
        // Both stamps take the same instant, so a fresh object reports an update time equal to its
        // creation time.
        createdAt_device = System.currentTimeMillis();
        updatedAt_device = createdAt_device;

        // Calendar gives both offsets in milliseconds; for a zone at UTC+1 during daylight saving
        // the sum is 3600000 + 3600000 = 7200000.
        Calendar now = Calendar.getInstance();
        int dst = now.get(Calendar.DST_OFFSET);
        int tz = now.get(Calendar.ZONE_OFFSET);
        localTimeOffset = dst + tz;
    }

    public abstract int getId();

    public AbstractModelParent(AbstractModelParent abstractModelParent)
    {
        this.createdAt_device = abstractModelParent.createdAt_device;
        this.updatedAt_device = abstractModelParent.updatedAt_device;
        this.localTimeOffset = abstractModelParent.localTimeOffset;
        this.synchronizedAt = abstractModelParent.synchronizedAt;
    }

    public long getCreatedAtDevice()
    {
        return createdAt_device;
    }

    public void setCreatedAt_device(long createdAt_device)
    {
        this.createdAt_device = createdAt_device;
    }

    public int getLocalTimeOffset()
    {
        return localTimeOffset;
    }

    public void setLocalTimeOffset(int localTimeOffset)
    {
        this.localTimeOffset = localTimeOffset;
    }

    public long getSynchronizedAt()
    {
        return synchronizedAt;
    }

    public void setSynchronizedAt(long synchronizedAt)
    {
        this.synchronizedAt = synchronizedAt;
    }

    public long getUpdatedAtDevice()
    {
        return updatedAt_device;
    }

    public void setUpdatedAt_device(long updatedAt_device)
    {
        this.updatedAt_device = updatedAt_device;
    }


    @Override
    public String toString()
    {
        return "AbstractModelParent{" +
                "createdAt_device=" + createdAt_device +
                ", localTimeOffset=" + localTimeOffset +
                ", synchronizedAt=" + synchronizedAt +
                ", updatedAt_device=" + updatedAt_device +
                '}';
    }

    /**
     * Checks run in a fixed order, and only the first failing one is logged before true is
     * returned; with createdAt 1000 and updatedAt 0, only the updatedAt warning appears. A
     * createdAt of 0 passes, but an updatedAt of 0 fails.
     */
    public boolean hasTimeErrors()
    {
        if (createdAt_device < 0)
        {
            LLog.getLogger(getClass()).w("createdAt_device negative");
        }
        else if (updatedAt_device <= 0)
        {
            LLog.getLogger(getClass()).w("updatedAt_device negative");
        }
        else if (createdAt_device > ConstantsQuality.MAX_TIMESTAMP_VALUE_YEAR_2100)
        {
            LLog.getLogger(getClass()).w("createdAt_device exceed reasonable max");
        }
        else if (localTimeOffset > ConstantsQuality.MAX_TIMEZONE_OFFSET)
        {
            LLog.getLogger(getClass()).w("localTimeOffset exceed reasonable max");
        }
        else if (updatedAt_device > ConstantsQuality.MAX_TIMESTAMP_VALUE_YEAR_2100)
        {
            LLog.getLogger(getClass()).w("updatedAt_device exceed reasonable max");
        }
        else
        {
            return false;
        }

        return true;
    }
}

/*
 * Counts how often a flag, keyed by an int primary id, has been raised, along with the software
 * version it belongs to. The id goes to the parent constructor, and 522 is used when no version is
 * given.
 */
package co.syvizo.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.database.model.NonSequentialModelParent;

@DatabaseTable(tableName = "custom_flags")
public class CustomFlag extends NonSequentialModelParent
{
    public static final String SOFTWARE_VERSION_ID = "softwareVersion";

    @DatabaseField(columnName = SOFTWARE_VERSION_ID, index = true)
    private int softwareVersion = 522;

    /**
     * Starts at 1, so a newly created flag already counts one occurrence. inc only changes the
     * in-memory count and returns this for chaining; saving is left to the caller.
     */
    @DatabaseField(columnName = FLAG_COUNT)
    private long count = 1;


    public static final String FLAG_COUNT = "flagCount";


    @SuppressWarnings("unused")
    private CustomFlag() { }
    public CustomFlag(int primary)
    {
        super(primary);
    }

    public CustomFlag(int primary, int softwareVersion)
    {
        super(primary);
        this.softwareVersion = softwareVersion;
    }

    public CustomFlag inc()
    {
        count++;
        return this;
    }

    public long getCount()
    {
        return count;
    }

    public int getSoftwareVersion()
    {
        return softwareVersion;
    }

    public void updateVersionTo(int versionIdNew)
    {
        softwareVersion = versionIdNew;
    }

}

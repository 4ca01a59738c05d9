/*
 * Holds one row of weekly learning counters (unlocks, errors and learned) that ORMLite maps to the
 * vocabulary_weekly_statistics table. Its fields are read and written through plain getters and
 * setters, and print passes all three counters in one line to LOG.d. The two deprecated counters
 * keep their columns mapped but have no accessors.
 */
package co.syvizo.weeklystatistic;

import co.syvizo.database.model.SequentialModelParent;
import co.syvizo.util.LLog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The db stores the statistics of this week.
 */
@DatabaseTable(tableName = WeekStatistic.TABLE_NAME)
public class WeekStatistic extends SequentialModelParent
{
    public static final String TABLE_NAME = "vocabulary_weekly_statistics";

    private static final LLog LOG = LLog.getLogger(WeekStatistic.class);

    /**
     * skips and learning have no getters or setters, so they hold only their default of zero or
     * whatever the database loads.
     */
    @Deprecated
    @DatabaseField
    private long skips = 0;

    @Deprecated
    @DatabaseField
    private long learning = 0;

    @DatabaseField
    private long learned = 0;

    @DatabaseField
    private long unlocks = 0;

    /**
     * ORMLite names a column after its field by default, so these constants match the column names
     * of the unlocks and errors fields.
     */
    public static final String COLUMN_UNLOCKS = "unlocks";

    @DatabaseField
    private long errors = 0;

    public static final String COLUMN_ERRORS = "errors";

    public WeekStatistic()
    {
    }

    /**
     * The arguments come in the order unlocks, learned, errors, which differs from the order the
     * fields are declared in.
     */
    public WeekStatistic(long unlocks, long learned, long errors)
    {
        this.learned = learned;
        this.unlocks = unlocks;
        this.errors = errors;
    }

    public long getLearned()
    {
        return learned;
    }

    public void setLearned(long learned)
    {
        this.learned = learned;
    }

    public void setUnlocks(long unlocks)
    {
        this.unlocks = unlocks;
    }

    public long getUnlocks()
    {
        return unlocks;
    }

    public long getErrors()
    {
        return errors;
    }

    public void setErrors(long errors)
    {
        this.errors = errors;
    }

    public void print()
    {
        LOG.d("Unlocks: " + unlocks +
              " , errors: " + errors +
              " , learned: " + learned);
    }
}

/*
 * Records one database synchronization run, with its start and end times and an amount, in
 * database_synchronizations, and adds its own timestamp checks on top of the parent's.
 */
package co.syvizo.database.model;

import co.syvizo.modules.log.LLog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "database_synchronizations")
public class DatabaseSynchronization extends SequentialModelParent
{
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String AMOUNT = "amount";

    @DatabaseField(columnName = END_TIME)
    private long endTime;

    @DatabaseField(columnName = START_TIME)
    private long startTime;

    @DatabaseField(columnName = AMOUNT)
    private int amount;

    public DatabaseSynchronization()
    {
        // Used by ORMLite
    }

    public int getAmount()
    {
        return amount;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    /**
     * Checks endTime, then startTime, for negative values and logs only the first hit; zero is
     * allowed. The inherited device-timestamp checks run only when both pass, so an endTime of -1
     * returns true without createdAt being examined.
     */
    @Override
    public boolean hasTimeErrors()
    {
        if (endTime < 0)
        {
            LLog.getLogger(getClass()).w("endTime negative");
        }
        else if (startTime < 0)
        {
            LLog.getLogger(getClass()).w("startTime negative");
        }
        else
        {
            return super.hasTimeErrors();
        }

        return true;
    }
}

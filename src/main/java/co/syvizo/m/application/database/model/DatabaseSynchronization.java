/*
 * Records one synchronization run in "database_synchronizations": start and end times, an amount,
 * and the inherited creation time. tryGetLast treats the row with the highest id as the most
 * recent run. getCreatedAtDevice logs before returning the inherited value, and toString prints
 * that value under the label "lastSync".
 */
package co.syvizo.m.application.database.model;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.TimeValueUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

@DatabaseTable(tableName = "database_synchronizations")
public class DatabaseSynchronization extends SequentialModelParent {

    private static final LLog LOG = LLogImpl.getLogger(DatabaseSynchronization.class, true);

    public static final String START_TIME = "startTime";
    @JsonProperty(START_TIME)
    @DatabaseField(columnName = START_TIME)
    private long startTime;

    public static final String END_TIME = "endTime";
    @JsonProperty(END_TIME)
    @DatabaseField(columnName = END_TIME)
    private long endTime;

    public static final String AMOUNT = "amount";
    @JsonProperty(AMOUNT)
    @DatabaseField(columnName = AMOUNT)
    private int amount;

    public DatabaseSynchronization() {

    }

    /**
     * A SQLException is reported and turned into null, so callers must handle a null result.
     */
    public static DatabaseSynchronization tryGetLast() {
        try {
            return DaoManager.getObjectWithHighestId(DaoManager.getDatabaseSynchronizationDao());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public long getCreatedAtDevice() {
        LOG.v("getCreatedAtDevice() == " +
                TimeValueUtils.getForTimestamp_ShortDateTimeString(super.getCreatedAtDevice()));
        return super.getCreatedAtDevice();
    }

    /**
     * Plain subtraction: start 1000 and end 4500 give 3500. If endTime has not been set it stays
     * 0, and the result is negative.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    public void setAmount(int size) {
        this.amount = size;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        builder.first("DatabaseSynchronization");
        builder.append("amount", this.amount);
        builder.appendTimestamp("endTime", this.endTime);
        builder.appendTimestamp("startTime", this.startTime);
        builder.appendTimestamp("lastSync", this.getCreatedAtDevice());
        return builder.toString();
    }

}

/*
 * Row model for the log_entries table. It adds a message's session id, an integer level, the
 * logger class name and the text to the base timestamp, device and counter columns. The logger
 * column is indexed, so queries that filter on the logger class can use the index.
 */
package co.syvizo.a.log.data.storage.model;

import co.syvizo.a.log.data.storage.model.base.BaseLogDbEntry;
import co.syvizo.a.log.data.storage.model.base.LogDbEntryType;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "log_entries")
public class MessageLogDbEntry extends BaseLogDbEntry {

    public static final String COLUMN_SESSION_ID = "sessionId";
    @DatabaseField(columnName = COLUMN_SESSION_ID)
    private int sessionId;

    public static final String COLUMN_LEVEL = "logLevel";
    @DatabaseField(columnName = COLUMN_LEVEL)
    private int logLevel;

    public static final String COLUMN_CLASS = "logger";
    @DatabaseField(columnName = COLUMN_CLASS, index = true)
    private String logger;

    public static final String COLUMN_MESSAGE = "message";
    @DatabaseField(columnName = COLUMN_MESSAGE)
    private String logMessage;

    /**
     * ORMLite needs this no-argument constructor; it tags the entry as a Message.
     */
    public MessageLogDbEntry() {
        super(LogDbEntryType.Message);
    }

}

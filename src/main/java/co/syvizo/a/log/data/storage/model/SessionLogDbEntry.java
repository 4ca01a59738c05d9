/*
 * Row model for the log_sessions table. It adds only a session id, marked for Jackson, to the base
 * entry columns.
 */
package co.syvizo.a.log.data.storage.model;

import co.syvizo.a.log.data.storage.model.base.BaseLogDbEntry;
import co.syvizo.a.log.data.storage.model.base.LogDbEntryType;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "log_sessions")
public class SessionLogDbEntry extends BaseLogDbEntry {

    public static final String COLUMN_SESSION_ID = "sessionId";
    @JsonProperty
    @DatabaseField(columnName = COLUMN_SESSION_ID)
    private int sessionId;

    /**
     * Tags the entry as a Session in the base class.
     */
    public SessionLogDbEntry() {
        super(LogDbEntryType.Session);
    }

}

/*
 * Shared columns for log table rows: a timestamp, a foreign device reference and an autoInc
 * counter. It also holds a kind that each subclass fixes through the constructor. Only the
 * timestamp is marked for Jackson at this level.
 */
package co.syvizo.a.log.data.storage.model.base;

import co.syvizo.m.application.log.data.storage.model.LogDevice;
import co.syvizo.m.application.database.model.SequentialModelParent;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;

public class BaseLogDbEntry extends SequentialModelParent {

    public static final String COLUMN_TIMESTAMP = "timestamp";
    @JsonProperty
    @DatabaseField(columnName = COLUMN_TIMESTAMP)
    protected long timestamp;

    public static final String COLUMN_DEVICE_NAME = "deviceName";
    /**
     * Despite the column name, ORMLite's foreign mapping stores the referenced device row's id
     * here, not its name.
     */
    @DatabaseField(columnName = COLUMN_DEVICE_NAME, foreign = true)
    protected LogDevice logDevice;

    public static final String COLUMN_AUTO_INC = "autoInc";
    @DatabaseField(columnName = COLUMN_AUTO_INC)
    protected long autoInc;

    /**
     * Not a database column; it is final, so an entry's kind cannot change after construction.
     */
    private final transient LogDbEntryType type;

    /**
     * @param type
     *         given by the subclass for its kind of entry
     */
    protected BaseLogDbEntry(LogDbEntryType type) {
        this.type = type;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

}

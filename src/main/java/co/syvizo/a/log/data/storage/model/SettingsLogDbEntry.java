/*
 * Row model for the log_settings table. It stores, for one device and one logger class name, a
 * flag for each of the five log levels that marks that level as hidden. The LogDevice type used
 * here is the one from the co.syvizo.m.application package, not the model in this package.
 */
package co.syvizo.a.log.data.storage.model;

import co.syvizo.a.log.data.storage.model.base.BaseLogDbEntry;
import co.syvizo.a.log.data.storage.model.base.LogDbEntryType;
import co.syvizo.m.application.log.data.storage.model.LogDevice;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "log_settings")
public class SettingsLogDbEntry extends BaseLogDbEntry {
    private static final String LOG_TAG = "SettingsLogDbEntry";

    public static final String COLUMN_DEVICE_ID = "deviceId";
    /**
     * Because the field is foreign, ORMLite stores only the referenced device row's id in this
     * column, and the other device fields need a separate load or refresh.
     */
    @JsonProperty
    @DatabaseField(columnName = COLUMN_DEVICE_ID, foreign = true)
    private LogDevice logDevice;

    public static final String COLUMN_LOGGER_CLASS = "loggerClass";
    /**
     * Indexed, so queries that filter on the class name can use the index.
     */
    @JsonProperty
    @DatabaseField(columnName = COLUMN_LOGGER_CLASS, index = true)
    private String loggerClass;

    /**
     * Each hide flag defaults to false, so a new entry hides no level until a flag is set.
     */
    public static final String COLUMN_IS_HIDE_INFO = "isHideInfo";
    @JsonProperty
    @DatabaseField(columnName = COLUMN_IS_HIDE_INFO)
    private boolean isHideInfo;

    public static final String COLUMN_IS_HIDE_ERROR = "isHideError";
    @JsonProperty
    @DatabaseField(columnName = COLUMN_IS_HIDE_ERROR)
    private boolean isHideError;

    public static final String COLUMN_IS_HIDE_WARN = "isHideWarn";
    @JsonProperty
    @DatabaseField(columnName = COLUMN_IS_HIDE_WARN)
    private boolean isHideWarn;

    public static final String COLUMN_IS_HIDE_DEBUG = "isHideDebug";
    @JsonProperty
    @DatabaseField(columnName = COLUMN_IS_HIDE_DEBUG)
    private boolean isHideDebug;

    public static final String COLUMN_IS_HIDE_VERBOSE = "isHideVerbose";
    @JsonProperty
    @DatabaseField(columnName = COLUMN_IS_HIDE_VERBOSE)
    private boolean isHideVerbose;

    /**
     * ORMLite needs this no-argument constructor; it tags the entry as a Setting.
     */
    public SettingsLogDbEntry() {
        super(LogDbEntryType.Setting);
    }

}

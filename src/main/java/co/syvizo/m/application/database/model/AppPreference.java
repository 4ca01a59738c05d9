/*
 * A key/value preference row in "app_preferences", whose key is unique and non-null at the column
 * level. toString looks the key up in APP_PREFERENCE and formats duration and timestamp values for
 * display. Keys not found there are printed as "DEPRECATED". verifyObject reports problems through
 * ExceptionHandler without throwing, and setValue runs it on every assignment.
 */
package co.syvizo.m.application.database.model;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "app_preferences")
@JsonRootName("AppPreference")
public class AppPreference extends SequentialModelParent implements Syncable {

    private static final LLog LOG = LLogImpl.getLogger(AppPreference.class, true);

    public static final String KEY =  "key";
    @JsonProperty(KEY)
    @DatabaseField(canBeNull = false, columnName = KEY, unique = true)
    private String key;

    public static final String VALUE =  "value";

    @JsonProperty(VALUE)
    @DatabaseField(columnName = VALUE)
    private String value;

    public String getKey() {
        return key;
    }

    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 2031;
    }

    public String getValue() {
        return value;
    }

    /**
     * A null or non-numeric value makes parseLong throw. The exception is reported and -1 is
     * returned, so -1 stands for both a failure and a stored "-1".
     */
    private long getValueAsLong() {
        try {
            return Long.parseLong(this.getValue());
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return -1;
        }
    }


    public void setKey(String key) {
        this.key = key;
    }

    /**
     * verifyObject runs after the assignment but setKey does not trigger it. Calling setValue
     * before setKey therefore reports "key is NULL".
     */
    public void setValue(String value) {
        this.value = value;
        this.verifyObject();
    }


    @Override
    public String toString() {

        String value = this.value;

        try {
            // valueOf throws for any key that is not an APP_PREFERENCE constant. That exception,
            // or any failure while formatting, falls through to the "DEPRECATED" line with the raw
            // value.
            APP_PREFERENCE pref = APP_PREFERENCE.valueOf(this.getKey());

            switch (pref.prefType) {

                case DURATION:
                    Duration duration = Duration.fromDuration(getValueAsLong());
                    value = duration.getStringValue();
                    break;
                case TIMESTAMP:
                    value = TimeValueUtils.getForTimestamp_ShortDateTimeString(getValueAsLong());
                    break;
                default:
                    break;
            }
            return pref + " | " + value + " | " + super.toString();

        } catch (Exception e) {
            return "DEPRECATED: " + getKey() + " | " + this.value;
        }

    }

    @Override
    public void verifyObject() {

        // Each null check returns early, so the length checks only run when both key and value are
        // set. Keys over 48 characters and values over 1024 are reported but still kept.
        if (key == null) {
            ExceptionHandler.logAndSendException(new Exception("key is NULL"));
            return;
        }

        if (value == null) {
            ExceptionHandler.logAndSendException(new Exception("value is NULL"));
            return;
        }

        if (key.length() > 48) {
            ExceptionHandler.logAndSendException(new Exception("PREFERENCE_MAX_KEY_LEN"));
        }

        if (value.length() > 1024) {
            ExceptionHandler.logAndSendException(new Exception("PREFERENCES_MAX_VALUE_LENGTH"));
        }
    }
}

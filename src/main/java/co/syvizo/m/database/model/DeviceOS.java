/*
 * Joins a device to an operating system by storing both ids as plain int columns in "device_os".
 * No foreign-key mapping is declared, so nothing here checks that either id exists.
 */
package co.syvizo.m.database.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("unused")
@DatabaseTable(tableName = "device_os")
public class DeviceOS extends SequentialModelParent implements Syncable {

    public static final String DEVICE_ID = "deviceId";
    public static final String OS_ID = "osId";

    @DatabaseField(columnName = DEVICE_ID)
    @JsonProperty(DEVICE_ID)
    private int deviceId;

    @DatabaseField(columnName = OS_ID)
    @JsonProperty(OS_ID)
    private int osId;

    /**
     * As in Device, this reports a constant fixed in code to JSON only, with no column behind it.
     */
    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 770;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getOsId() {
        return osId;
    }

    public void setOsId(int osId) {
        this.osId = osId;
    }

    @Override
    public void verifyObject() {
    }
}

/*
 * A join row in the "device_os" table linking a stored Device id to a stored OperatingSystem id.
 * DeviceController writes one whenever it stores a new device or operating system record. The
 * table therefore records each combination the handset has had, in id order.
 */
package co.syvizo.m.application.device;

import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "device_os")
public class DeviceOS extends SequentialModelParent implements Syncable {

    public static final String DEVICE_ID = "deviceId";
    public static final String OS_ID = "osId";

    @JsonProperty(DEVICE_ID)
    @DatabaseField(columnName = DEVICE_ID)
    private int deviceId;

    @JsonProperty(OS_ID)
    @DatabaseField(columnName = OS_ID)
    private int osId;

    public DeviceOS() {
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getOsId() {
        return osId;
    }

    @JsonProperty("saveSoftwareVersion")
    public int getSaveSoftwareVersion() {
        return 2031;
    }

    @Override
    public void verifyObject() {
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsId(int osId) {
        this.osId = osId;
    }
}

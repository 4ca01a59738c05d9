/*
 * Identifies a device in log data by an id and a display name, stored in the log_devices table and
 * serialized with the id first. Instances come from the KnownDevice constants, from a Context
 * through DeviceIdentity, or without a Context through a lookup that falls back to "emulator".
 * Equality and the hash code use the id alone, so two entries with the same id but different names
 * count as one device.
 */
package co.syvizo.a.log.data.storage.model;

import android.content.Context;

import co.syvizo.m.database.model.SequentialModelParent;
import co.syvizo.m.environment.DeviceIdentity;
import co.syvizo.m.environment.KnownDevice;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "log_devices")
public class LogDevice extends SequentialModelParent {

    public static final String COLUMN_ANDROID_ID = "androidId";
    @JsonProperty(index = 0)
    @DatabaseField(columnName = COLUMN_ANDROID_ID)
    public String androidId;

    public static final String COLUMN_NAME = "name";
    @JsonProperty(index = 1)
    @DatabaseField(columnName = COLUMN_NAME)
    public String name;

    public static LogDevice get(KnownDevice device) {
        return new LogDevice(device.id, device.name);
    }

    /**
     * Builds one entry per KnownDevice constant, in declaration order.
     */
    public static ArrayList<LogDevice> getAll() {
        ArrayList<LogDevice> result = new ArrayList<>();
        KnownDevice[] all = KnownDevice.values();

        for (KnownDevice device : all) {
            result.add(get(device));
        }

        return result;
    }

    public static LogDevice getLocalDevice(Context context) {
        return new LogDevice(context);
    }

    /**
     * Same as #getLocalDevice() but without a context; falls back to "emulator" if the id or name is unknown.
     */
    public static LogDevice getLocalDeviceCached() {
        return new LogDevice(null);
    }

    /**
     * ORMLite needs a no-argument constructor to create rows it reads; both fields stay null until
     * they are filled.
     */
    private LogDevice() {}

    private LogDevice(Context context) {
        // With a Context the name is the prefixed id, not a mapped device name, and no emulator
        // fallback applies on this branch.
        if (context != null) {
            this.androidId = DeviceIdentity.getAndroidId(context);
            this.name = DeviceIdentity.getPrefixedAndroidId(context);
        } else {
            this.androidId = DeviceIdentity.tryGetAndroidId();
            this.name = DeviceIdentity.tryGetDeviceMapName(this.androidId);

            // If either lookup fails, both fields are replaced, so an id that was found is not
            // kept alongside a missing name.
            if (this.androidId == null || this.name == null) {
                this.androidId = "emulator";
                this.name = "emulator";
            }
        }
    }

    private LogDevice(String androidId, String name) {
        this.androidId = androidId;
        this.name = name;
    }

    public static boolean isThis(KnownDevice device, Context context) {
        // Builds a new local device on each call. A null context takes the lookup without a
        // Context, so on an unknown device the id compared is "emulator".
        return getLocalDevice(context).androidId.equals(device.id);
    }

    /**
     * Returns true at the first known device whose id matches the local one. An empty list gives
     * false, and each check rebuilds the local device.
     */
    public static boolean isThisEnum(ArrayList<KnownDevice> devices, Context context) {
        for (KnownDevice device : devices) {
            if (LogDevice.isThis(device, context)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || getClass() != o.getClass()) return false;

        LogDevice logDevice = (LogDevice) o;

        // Names are not compared. androidId must not be null on this object, or the call throws
        // NullPointerException.
        if (! androidId.equals(logDevice.androidId)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return androidId.hashCode();
    }

    /**
     * Maps the stored id back to a KnownDevice through KnownDevice.from.
     */
    public KnownDevice getKnownDeviceIdent() {
        return KnownDevice.from(this.androidId);
    }

    @Override
    public String toString() {
        // Return the known name, else the id
        return "LogDevice" + "." + ((this.name != null) ? this.name : this.androidId);
    }

}

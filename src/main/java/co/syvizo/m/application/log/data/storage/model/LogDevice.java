/*
 * Identifies a device by androidId and display name, built either for the running device through
 * DeviceController or from a DeviceIdentifier constant. The isThis methods build a local instance
 * from the given Context and compare androidId. Equality and hashing also rely on androidId alone,
 * so name never affects comparisons.
 */
package co.syvizo.m.application.log.data.storage.model;

import android.content.Context;

import co.syvizo.m.application.device.DeviceController;
import co.syvizo.m.application.device.DeviceIdentifier;
import co.syvizo.m.application.log.ConstantsLogging;
import co.syvizo.m.application.device.KnownDevice;

import java.util.ArrayList;

public class LogDevice
{
    /**
     * Contains DeviveName + ID
     * Example: HTC_One-a7bc3847798sdsfsd234
     */
    public String name;

    public String androidId;



    private LogDevice(String androidId, String name)
    {
        this.androidId = androidId;
        this.name = name;
    }

    /**
     * With a Context both values come from DeviceController directly. With null the try-methods
     * are used, and if either result is null both fields become "emulator", so a known androidId
     * is replaced when only the name lookup fails.
     */
    private LogDevice(Context context)
    {
        if (context != null)
        {
            androidId = DeviceController.getAndroidId(context);
            name = DeviceController.getPrefixedAndroidId(context);
        }
        else
        {
            androidId = DeviceController.tryGetAndroidId();
            name = DeviceController.tryGetDeviceMapName(androidId);

            if (androidId == null || name == null)
            {
                ConstantsLogging.error("androidId == null || name == null --> due to LogDevice(null) - need context to init");
                androidId = "emulator";
                name = "emulator";
            }
        }
    }

    public static LogDevice get(DeviceIdentifier type)
    {
        return new LogDevice(type.id, type.name);
    }

    /**
     * Holds one entry per DeviceIdentifier constant, in declaration order.
     */
    public static ArrayList<LogDevice> getAll()
    {
        ArrayList<LogDevice> resultList = new ArrayList<LogDevice>();
        for (DeviceIdentifier deviceIdentifier : DeviceIdentifier.values())
        {
            resultList.add(get(deviceIdentifier));
        }

        return resultList;
    }

    public static LogDevice getLocalDevice(Context context)
    {
        return new LogDevice(context);
    }

    /**
     * Builds a fresh instance on each call through the context-less constructor path; nothing is
     * cached in this class.
     */
    public static LogDevice getLocalDeviceCached()
    {
        return new LogDevice(null);
    }

    public static boolean isThis(DeviceIdentifier identifier, Context context)
    {
        // Constructs a new local LogDevice on every call; a null context takes the fallback path.
        return getLocalDevice(context).androidId.equals(identifier.id);
    }

    public static boolean isThis(KnownDevice device, Context context)
    {
        return getLocalDevice(context).androidId.equals(device.id);
    }

    /**
     * Returns true at the first match and false for an empty list; each element checked rebuilds
     * the local device.
     */
    public static boolean isThisEnum(ArrayList<KnownDevice> devices, Context context)
    {
        for (KnownDevice device : devices) {
            if (LogDevice.isThis(device, context)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        LogDevice logDevice = (LogDevice) obj;
        return androidId.equals(logDevice.androidId);

    }

    public DeviceIdentifier getKnownDeviceIdent()
    {
        return DeviceIdentifier.from(androidId);
    }

    @Override
    public int hashCode()
    {
        return androidId.hashCode();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("LogDevice").append(".");
        // Falls back to androidId when name is null, so name null with androidId "abc" gives
        // "LogDevice.abc".
        sb.append(name != null ? name : androidId);

        return sb.toString();
    }
}

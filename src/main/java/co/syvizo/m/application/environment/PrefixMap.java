/*
 * Looks up names by device id in one static map, filled from every DeviceIdentifier constant when
 * the class loads.
 */
package co.syvizo.m.application.environment;

import co.syvizo.m.application.device.DeviceIdentifier;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PrefixMap
{
    private static final Map<String, String> data = new HashMap<String, String>();

    static
    {
        for (DeviceIdentifier deviceIdentifier : DeviceIdentifier.values())
        {
            data.put(deviceIdentifier.id, deviceIdentifier.name);
        }
    }

    public boolean containsKey(String unprocessedHardware)
    {
        // Lower-cases with Locale.US before the lookup, so HW and hw match; get does not do this,
        // so its key must already be lower case.
        String key = unprocessedHardware.toLowerCase(Locale.US);
        return data.containsKey(key);
    }

    public String get(String key)
    {
        return data.get(key);
    }
}

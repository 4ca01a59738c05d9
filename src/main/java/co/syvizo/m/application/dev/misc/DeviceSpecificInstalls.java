/*
 * Keeps, per device identifier, a set of pack ids to install on that device only. add merges ids
 * into the device's set, and getInstalls and shouldInstallAny look up the identifier of the device
 * the app runs on. DevSwitchContent queries it when it decides and waits on installs.
 */
package co.syvizo.m.application.dev.misc;

import android.content.Context;

import co.syvizo.m.application.device.DeviceIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.storage.model.LogDevice;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DeviceSpecificInstalls {

    private static final LLog LOG = LLogImpl.getLogger(DeviceSpecificInstalls.class);
    private final HashMap<DeviceIdentifier, HashSet<Integer>> devSpecificInstalls = new HashMap<DeviceIdentifier, HashSet<Integer>>();

    /**
     * Ids merge into any set already held for the device, and duplicates collapse. Example: add(d,
     * {1, 2}) then add(d, {2, 3}) leaves d with {1, 2, 3}. Even an empty array creates an entry
     * for the device.
     */
    public void add(DeviceIdentifier device, int[] packIds) {
        if (! devSpecificInstalls.containsKey(device)) {
            devSpecificInstalls.put(device, new HashSet<Integer>());
        }

        HashSet<Integer> devInstalls = devSpecificInstalls.get(device);
        for (Integer id : packIds) {
            LOG.v("devInstalls.add(id) = " + id + " for " + device);
            devInstalls.add(id);
        }
    }

    /**
     * Returns a new set holding copies of the local device's ids, or an empty set when the device
     * has no entry. Changing the result does not change the stored map.
     */
    public HashSet<Integer> getInstalls(Context context) {
        HashSet<Integer> packIds = new HashSet<Integer>();

        DeviceIdentifier ident = LogDevice.getLocalDevice(context).getKnownDeviceIdent();
        if (devSpecificInstalls.containsKey(ident)) {
            for (Integer currentInt : devSpecificInstalls.get(ident)) {
                LOG.v("packId | adding for device " + ident );
                packIds.add(currentInt);
            }
        }

        return packIds;
    }

    /**
     * True as soon as the local device has an entry, even if its set is empty.
     */
    public boolean shouldInstallAny(Context context) {
        DeviceIdentifier ident = LogDevice.getLocalDevice(context).getKnownDeviceIdent();
        if (devSpecificInstalls.containsKey(ident)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getClass().getSimpleName()).append(".");
        stringBuilder.append("devSpecificInstalls").append("\n");

        for (Map.Entry<DeviceIdentifier, HashSet<Integer>> mapEntry : devSpecificInstalls.entrySet()) {
            stringBuilder.append(mapEntry.getKey().name).append(mapEntry.getValue()).append("\n");
        }

        return stringBuilder.toString();
    }
}

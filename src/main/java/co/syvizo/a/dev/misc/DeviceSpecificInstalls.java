/*
 * Maps each KnownDevice to a set of pack ids to install on it and answers for the local device,
 * found through LogDevice. add merges ids into the device's set, creating it on first use;
 * shouldInstallAny and getInstalls look up the local device's entry.
 */
package co.syvizo.a.dev.misc;

import android.content.Context;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.data.storage.model.LogDevice;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.environment.KnownDevice;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DeviceSpecificInstalls {

    // ==========================================================================================
    // Static
    // ==========================================================================================
    private static final LLog LOG = LLogImpl.getLogger(DeviceSpecificInstalls.class);

    /*
    Used to install packs on certain devices automatically
     */
    private final HashMap<KnownDevice, HashSet<Integer>> devSpecificInstalls = new HashMap<KnownDevice, HashSet<Integer>>();

    /**
     * True once any add ran for this device, even with an empty id array.
     */
    public boolean shouldInstallAny(Context context) {
        KnownDevice thisDevice = LogDevice.getLocalDevice(context).getKnownDeviceIdent();

        return devSpecificInstalls.containsKey(thisDevice);
    }

    /**
     * Repeated ids, within one call or across calls, are stored once.
     */
    public void add(KnownDevice targetDevice, int[] packIds) {

        if (!devSpecificInstalls.containsKey(targetDevice)) {
            devSpecificInstalls.put(targetDevice, new HashSet<Integer>());
        }

        HashSet<Integer> devInstalls = devSpecificInstalls.get(targetDevice);
        for (int id : packIds) {
            LOG.v("devInstalls.add(id) = " + id + " for " + targetDevice);
            devInstalls.add(id);
        }

    }

    /**
     * Returns a fresh set, so callers may change it without touching the stored one; it is empty
     * when the device has no entry.
     */
    public HashSet<Integer> getInstalls(Context context) {
        HashSet<Integer> packsToCheck = new HashSet<Integer>();

        KnownDevice knownDevice = LogDevice.getLocalDevice(context).getKnownDeviceIdent();
        if (this.devSpecificInstalls.containsKey(knownDevice)) {
            HashSet<Integer> packIds = this.devSpecificInstalls.get(knownDevice);
            for (Integer packId : packIds) {
                LOG.v("packId | adding for device " + knownDevice );
                packsToCheck.add(packId);
            }
        }

        return packsToCheck;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(this.getClass().getSimpleName()).append(".").append("devSpecificInstalls").append("\n");
        for (Map.Entry<KnownDevice, HashSet<Integer>> s : devSpecificInstalls.entrySet()) {
            // Each line is the device's name field directly followed by the set's toString, such
            // as a name then [3, 7].
            b.append(s.getKey().name).append(s.getValue()).append("\n");
        }

        return b.toString();
    }
}

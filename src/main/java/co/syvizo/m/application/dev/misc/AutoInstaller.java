/*
 * Records which DevSwitchContentData entries should auto-execute, either globally or for one
 * device identifier, and answers queries for the local device. add puts an entry in the global set
 * when ident is null, and otherwise in a per-device set created on first use. contains checks the
 * global set first, then the local device's set. getAll and size call contains on every enum
 * value.
 */
package co.syvizo.m.application.dev.misc;

import android.content.Context;

import co.syvizo.m.application.device.DeviceIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.storage.model.LogDevice;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Holds auto execute map.
 */
public class AutoInstaller {

    private static final LLog LOG = LLogImpl.getLogger(AutoInstaller.class, false);

    private final HashMap<DeviceIdentifier, HashSet<DevSwitchContentData>> autoExecute = new HashMap<DeviceIdentifier, HashSet<DevSwitchContentData>>();
    private final HashSet<DevSwitchContentData> autoExecuteGlobal = new HashSet<DevSwitchContentData>();

    /**
     * Sets ignore duplicates, so adding the same entry twice has no effect.
     */
    public void add(DevSwitchContentData data, DeviceIdentifier ident) {
        LOG.v("add");

        if(ident == null) {
            LOG.v("autoExecuteGlobal.add( " + data + " )");
            this.autoExecuteGlobal.add(data);
        } else {
            // The per-device set is created on first use, so the get below never returns null.
            if(this.autoExecute.get(ident) == null) {
                this.autoExecute.put(ident, new HashSet<DevSwitchContentData>());
            }
            LOG.v("autoExecute.add( " + ident + " | " + data + " )");
            this.autoExecute.get(ident).add(data);
        }
    }

    public boolean contains(DevSwitchContentData data, Context context) {

        // A global entry matches on every device without resolving the local one.
        if(this.autoExecuteGlobal.contains(data)) {
            LOG.i("contains");
            return true;
        } else {
            // Check device specific
            DeviceIdentifier localDeviceIdent = LogDevice.getLocalDevice(context).getKnownDeviceIdent();

            // Devices with no entries fall through to false.
            if(this.autoExecute.containsKey(localDeviceIdent)) {
                boolean result = this.autoExecute.get(localDeviceIdent).contains(data);
                LOG.i("contains");
                return result;
            }
        }

        return false;
    }

    /**
     * Union of the packIds of every matching entry. Shared ids collapse: two entries that both
     * contain pack 5 give a single 5.
     */
    public Collection<? extends Integer> getAll(Context context) {
        HashSet<Integer> result = new HashSet<Integer>();

        for (DevSwitchContentData devSwitchContentData : DevSwitchContentData.values()) {

            if(this.contains(devSwitchContentData, context)) {
                for (int packId : devSwitchContentData.packIds) {
                    result.add(packId);
                }
            }
        }

        return result;
    }

    /**
     * Counts matching entries, not pack ids, so it can differ from getAll(context).size().
     */
    public int size(Context context) {
        int count = 0;

        for (DevSwitchContentData devSwitchContentData : DevSwitchContentData.values()) {
            if(this.contains(devSwitchContentData, context)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Returns the local identifier only for a device-specific entry. An entry that is only global
     * gives null, even though contains returns true for it.
     */
    public DeviceIdentifier tryGetDevice(DevSwitchContentData data, Context context) {
        DeviceIdentifier localDeviceIdent = LogDevice.getLocalDevice(context).getKnownDeviceIdent();

        if(this.autoExecute.containsKey(localDeviceIdent)) {

            if(this.autoExecute.get(localDeviceIdent).contains(data)) {
                return localDeviceIdent;
            }
        }

        return null;
    }
}

/*
 * Records which content sets should auto-execute, either for all devices or for one KnownDevice,
 * and answers queries for the local device. add files an entry into the global set when no device
 * is given, else into a per-device set created on first use. contains, size and getAll resolve the
 * local device through LogDevice and check the global set before the device set.
 */
package co.syvizo.a.dev.misc;

import android.content.Context;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.data.storage.model.LogDevice;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.environment.KnownDevice;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class AutoInstaller {
    private static final LLog LOG = LLogImpl.getLogger(AutoInstaller.class);

    private final HashMap<KnownDevice, HashSet<DevSwitchContentData>> autoExecute = new HashMap<>();
    private final HashSet<DevSwitchContentData> autoExecuteGlobal = new HashSet<>();

    /**
     * Duplicates collapse because both stores are sets.
     */
    public void add(DevSwitchContentData content, KnownDevice forDevice) {
        LOG.fCall("add", content, forDevice);
        if (forDevice == null) {
            LOG.v("autoExecuteGlobal.add( " + content + " )");
            autoExecuteGlobal.add(content);
        } else {
            if (autoExecute.get(forDevice) == null) {
                autoExecute.put(forDevice, new HashSet<DevSwitchContentData>());
            }

            LOG.v("autoExecute.add( " + forDevice + " | " +content + " )");
            autoExecute.get(forDevice).add(content);
        }
    }

    /**
     * A global entry returns true without looking up the device; a device with no entries gives
     * false.
     */
    public boolean contains(DevSwitchContentData content, Context context) {
        if (autoExecuteGlobal.contains(content)) {
            LOG.fCallResult("contains", true, content);
            return true;
        }

        LogDevice logDevice = LogDevice.getLocalDevice(context);
        KnownDevice knownDevice = logDevice.getKnownDeviceIdent();

        if (autoExecute.containsKey(knownDevice)) {
            boolean contains = autoExecute.get(knownDevice).contains(content);
            LOG.fCallResult("contains", contains, content, knownDevice);

            return contains;
        } else {
            return false;
        }
    }

    /**
     * Unlike contains, ignores global entries: returns the local device only when the content was
     * added for it specifically, else null.
     */
    public KnownDevice tryGetDevice(DevSwitchContentData content, Context context) {
        LogDevice logDevice = LogDevice.getLocalDevice(context);
        KnownDevice knownDevice = logDevice.getKnownDeviceIdent();

        if (autoExecute.containsKey(knownDevice) && autoExecute.get(knownDevice).contains(content)) {
            return knownDevice;
        } else {
            return null;
        }
    }

    /**
     * Counts the enum constants that contains accepts, so an entry held both globally and per
     * device counts once.
     */
    public int size(Context context) {
        int totalCount = 0;

        for (DevSwitchContentData contentData : DevSwitchContentData.values()) {
            if (contains(contentData, context)) {
                totalCount++;
            }
        }

        return totalCount;
    }

    /**
     * Union of the pack ids of every matching content set; being a HashSet, ids shared between
     * sets appear once and order is not kept.
     */
    public Collection<? extends Integer> getAll(Context context) {
        HashSet<Integer> allIds = new HashSet<>();

        for (DevSwitchContentData contentData : DevSwitchContentData.values()) {
            if (contains(contentData, context)) {
                for (int packId : contentData.packIds) {
                    allIds.add(packId);
                }
            }
        }

        return allIds;
    }
}

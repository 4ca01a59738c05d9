/*
 * Base for switches that offer runnable commands. Subclasses register entries in doInit through
 * add or addRunnable, either globally (null device) or for one known device. The first initAsync
 * call runs doInit, then auto-executes the marked global indices and every entry registered for
 * the local device, and finally calls waitForFinish. The count and index getters expose the same
 * lists to the button builder in DevSwitchExecutableProvider.Tools.
 */
package co.syvizo.a.dev;

import android.content.Context;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.data.storage.model.LogDevice;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.environment.KnownDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public abstract class DevSwitchExecutableBase extends DevSwitchBase implements DevSwitchExecutableProvider {

    /**
     * The logger is created per concrete subclass because getClass returns the runtime type.
     */
    private final LLog LOG = LLogImpl.getLogger(getClass());

    /**
     * This flag is set before doInit runs. Every later initAsync call only logs and returns,
     * including the one made each time buttons are built, so registration and auto-execution
     * happen once per instance.
     */
    private boolean initDone = false;
    /**
     * Maps a device to the entries meant only for it; LinkedHashMap keeps devices in the order
     * they were first registered.
     */
    private final LinkedHashMap<KnownDevice, ArrayList<DevSwitchExecuteable>> executeables = new LinkedHashMap<KnownDevice, ArrayList<DevSwitchExecuteable>>();
    /**
     * Holds indices into executeablesGlobal. Because it is a set, marking the same index twice
     * still runs it only once per init, and the run order follows HashSet iteration, not marking
     * order.
     */
    private final HashSet<Integer> autoExecuteList = new HashSet<Integer>();

    private ArrayList<DevSwitchExecuteable> executeablesGlobal = new ArrayList<DevSwitchExecuteable>();

    protected DevSwitchExecutableBase(String label, String description, boolean aysncInit) {
        super(label, description, aysncInit);
    }

    @Override
    public final void initAsync(Context activity, WaitFinishedCallback callback) {
        if (initDone) {
            LOG.v("doInit() - initDone == true");
        } else {
            initDone = true;
            LOG.v("doInit()");
            doInit(activity);
            triggerAutoExecute(activity);

            waitForFinish(activity, callback);
        }
    }

    /**
     * Hook that runs after auto-execution. The default only logs and never calls the callback, so
     * subclasses that need to signal completion or timeout must override it.
     */
    protected void waitForFinish(Context activity, WaitFinishedCallback callback) {
        LOG.v("waitForFinish() - nothing to do");
    }

    /**
     * Subclasses register their entries here. It runs once, before any auto-execution.
     */
    protected abstract void doInit(Context activity);

    protected void addRunnable(String label, Runnable runnable, KnownDevice knownDevice) {
        final DevSwitchExecuteable cmd = DevSwitchExecuteable.forRunnable(runnable, label);
        add(knownDevice, cmd);
    }

    protected void addRunnable(String label, Runnable runnable) {
        final DevSwitchExecuteable cmd = DevSwitchExecuteable.forRunnable(runnable, label);
        // A null device routes the entry into the global list.
        add((KnownDevice) null, cmd);
    }

    private void triggerAutoExecute(Context activity) {
        for (Integer index : autoExecuteList) {
            // The index must be below the list size. For example, with 3 global entries index 2
            // runs, while index 3 fails because 3 < 4, and is logged and skipped.
            if (executeablesGlobal.size() < index + 1) {
                LOG.e("Invalid auto execute index, executeables.size() == " + executeables.size() + " | index == " + index);
            } else {
                LOG.v("triggerAutoExecute - Index: " + index);
                executeablesGlobal.get(index).execute(activity);
            }
        }

        // Every entry registered for the local device runs, whether or not it was marked, because
        // device entries have no index marking.
        KnownDevice device = LogDevice.getLocalDevice(activity).getKnownDeviceIdent();
        if (executeables.containsKey(device)) {
            for (DevSwitchExecuteable dsExec : executeables.get(device)) {
                LOG.v("trigger device specific auto execute");
                dsExec.execute(activity);
            }
        } else {
            LOG.i("executeables.containsKey(device) == false, no executeables for specific device: " + device);
        }
    }

    /**
     * The index is resolved against the global list only when initAsync runs, so an index may be
     * marked before its entry is added, as long as the entry exists by then.
     */
    protected void markGlobalAutoExecute(int index) {
        autoExecuteList.add(index);
    }

    /* ************************************
     *  Interface
     * ***********************************/

    @Override
    // stupid parsing and handling of the HashMap, absolutley vulnerable for bugs
    public int getDeviceSpecificExecuteableCount(Context activity) {
        KnownDevice device = LogDevice.getLocalDevice(activity).getKnownDeviceIdent();
        // Returns 0 when the local device has no registered entries.
        return executeables.get(device) == null ? 0 : executeables.get(device).size();
    }

    @Override
    public int getGlobalExecuteableCount() {
        return executeablesGlobal.size();
    }

    @Override
    // stupid parsing and handling of the HashMap, absolutley vulnerable for bugs
    public final DevSwitchExecuteable getDeviceSpecificExecuteable(int index, Context activity) {
        KnownDevice device = LogDevice.getLocalDevice(activity).getKnownDeviceIdent();
        // The index must be below getDeviceSpecificExecuteableCount for the same context, and that
        // count is 0 when the device has no list.
        return executeables.get(device).get(index);
    }

    @Override
    public final DevSwitchExecuteable getGlobalExecuteable(int index, Context activity) {
        return executeablesGlobal.get(index);
    }

    protected void add(KnownDevice forDevice, DevSwitchExecuteable devSwitchExecuteable) {
        LOG.fCall("add", forDevice, devSwitchExecuteable);

        // A null device means the entry is global. Otherwise the device's list is created on first
        // use and the entry is appended to it.
        if (forDevice != null) {
            if (!executeables.containsKey(forDevice)) {
                executeables.put(forDevice, new ArrayList<DevSwitchExecuteable>());
            }
            executeables.get(forDevice).add(devSwitchExecuteable);
        } else {
            executeablesGlobal.add(devSwitchExecuteable);
        }
    }

    /**
     * Adds a global executeable, this is used in all cases
     *
     * @param devSwitchExecuteable The executeable itself
     */
    protected void add(DevSwitchExecuteable devSwitchExecuteable) {
        // Same effect as add(null, entry), without the call log.
        executeablesGlobal.add(devSwitchExecuteable);
    }
}

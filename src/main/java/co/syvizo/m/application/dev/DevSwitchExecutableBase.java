/*
 * Abstract switch that owns executable commands, some for all devices and some keyed to one device
 * identifier. Subclasses register commands in doInit. The first initAsync call runs doInit, then
 * runs the marked global commands and every command for the local device, then calls the
 * waitForFinish hook. The provider getters expose both lists to the button builder, which reads
 * device-specific entries before global ones.
 */
package co.syvizo.m.application.dev;

import android.content.Context;

import co.syvizo.m.application.device.DeviceIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.storage.model.LogDevice;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;

public abstract class DevSwitchExecutableBase extends DevSwitchBase implements DevSwitchExecutableProvider {

    private final LLog LOG = LLogImpl.getLogger(DevSwitchExecutableBase.class, false);
    /**
     * Guards initAsync so registration and auto-execution happen at most once per instance, even
     * though every button-list build calls initAsync.
     */
    private boolean initDone = false;

    private final LinkedHashMap<DeviceIdentifier, ArrayList<DevSwitchExecuteable>> executeables;
    /**
     * Positions in executeablesGlobal to run at init. Because this is a set, a repeated mark runs
     * once, and run order follows the set rather than the index.
     */
    private final HashSet<Integer> autoExecuteList;
    private ArrayList<DevSwitchExecuteable> executeablesGlobal;


    protected DevSwitchExecutableBase(String label, String description, boolean hasAsyncInit) {
        super(label, description, hasAsyncInit);
        this.executeables = new LinkedHashMap<>();
        this.autoExecuteList = new HashSet<>();
        this.executeablesGlobal = new ArrayList<>();
    }

    private void triggerAutoExecute(Context context) {
        // For example, with three global entries, index 2 runs and index 3 is skipped with an
        // error, because 3 < 3 + 1.
        for (Integer globalIndex : autoExecuteList) {
            if (executeablesGlobal.size() < globalIndex + 1) {
                LOG.e("Invalid auto execute index, executeables.size() == " + executeables.size() +
                                   " | index == " + globalIndex);
            } else {
                LOG.v("triggerAutoExecute - Index: " + globalIndex);
                executeablesGlobal.get(globalIndex).execute(context);
            }
        }

        LogDevice myLogDevice = LogDevice.getLocalDevice(context);
        DeviceIdentifier device = myLogDevice.getKnownDeviceIdent();
        // Every command registered for the local device runs at init, whether marked or not.
        if (executeables.containsKey(device)) {
            for (DevSwitchExecuteable executeable : executeables.get(device)) {
                LOG.v("trigger device specific auto execute");
                executeable.execute(context);
            }
        } else {
            LOG.i("executeables.containsKey(device) == false, no executeables for specific device: " + device);
        }

    }

    protected void add(DevSwitchExecuteable executeable) {
        executeablesGlobal.add(executeable);
    }

    /**
     * A null identifier files the command in the global list. Its position there becomes its
     * global index for markGlobalAutoExecute.
     */
    protected void add(DeviceIdentifier deviceIdentifier, DevSwitchExecuteable executeable) {
        LOG.v("add");
        if (deviceIdentifier == null) {
            executeablesGlobal.add(executeable);
        } else {
            if (executeables.containsKey(deviceIdentifier) == false) {
                executeables.put(deviceIdentifier, new ArrayList<DevSwitchExecuteable>());
            }

            executeables.get(deviceIdentifier).add(executeable);
        }
    }

    protected void addRunnable(String label, Runnable runnable) {
        add(null, DevSwitchExecuteable.forRunnable(runnable, label));
    }


    protected void addRunnable(String label, Runnable runnable, DeviceIdentifier deviceIdentifier) {
        add(deviceIdentifier, DevSwitchExecuteable.forRunnable(runnable, label));
    }

    protected abstract void doInit(Context context);

    @Override
    public final DevSwitchExecuteable getDeviceSpecificExecuteable(int index, Context context) {
        LogDevice myLogDevice = LogDevice.getLocalDevice(context);
        DeviceIdentifier device = myLogDevice.getKnownDeviceIdent();
        // Callers must keep index below getDeviceSpecificExecuteableCount. When the device has no
        // list, that count is 0 and there is nothing here to index.
        return executeables.get(device).get(index);
    }

    @Override
    public int getDeviceSpecificExecuteableCount(Context context) {
        LogDevice myLogDevice = LogDevice.getLocalDevice(context);
        DeviceIdentifier device = myLogDevice.getKnownDeviceIdent();
        if (executeables.get(device) == null) {
            return 0;
        } else {
            return executeables.get(device).size();
        }

    }

    @Override
    public final DevSwitchExecuteable getGlobalExecuteable(int index, Context context) {
        return executeablesGlobal.get(index);
    }

    @Override
    public int getGlobalExecuteableCount() {
        return executeablesGlobal.size();
    }

    /**
     * Final so subclasses cannot bypass the once-only guard. The order matters: auto-execute
     * indexes only exist after doInit has registered the commands.
     */
    public final void initAsync(Context context, WaitFinishedCallback callback) {
        if (initDone == true) {
            LOG.v("doInit() - initDone == true");
            return;
        } else {
            initDone = true;
        }

        LOG.v("doInit()");
        doInit(context);
        triggerAutoExecute(context);
        waitForFinish(context, callback);
    }

    /**
     * The index refers to the registration order of global commands. For example, after
     * addRunnable for A and then B, marking 1 runs B at init.
     */
    protected void markGlobalAutoExecute(int index) {
        autoExecuteList.add(index);
    }

    /**
     * Hook run after auto-execute. The default neither waits nor calls the callback.
     */
    protected void waitForFinish(Context context, WaitFinishedCallback callback) {
        LOG.v("waitForFinish() - nothing to do");

    }
}

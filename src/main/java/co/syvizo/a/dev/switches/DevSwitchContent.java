/*
 * Developer switch that queues pack downloads as runnables and then polls in the background until
 * the queued packs are installed. Content data is registered with enableAutoExecute, either for
 * one device or for all devices, and doInit later turns each registered entry that matches the
 * context into a runnable through addRunnable, so registration has to happen before doInit.
 * execute starts an asynchronous wait over the device-specific installs plus the auto-installer
 * packs. That wait reports to the callback when all the packs are installed or when polling gives
 * up, and execute then walks the extra commands added through enable.
 */
package co.syvizo.a.dev.switches;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.a.dev.DevSwitchCore;
import co.syvizo.a.dev.DevSwitchExecutableBase;
import co.syvizo.a.dev.DevSwitchExecutableProvider;
import co.syvizo.a.dev.misc.AutoInstaller;
import co.syvizo.a.dev.misc.DevSwitchContentCommand;
import co.syvizo.a.dev.misc.DevSwitchContentData;
import co.syvizo.a.dev.misc.DeviceSpecificInstalls;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.notification.ToastCreator;
import co.syvizo.alg.PackDao;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.environment.KnownDevice;
import co.syvizo.m.getpacks.services.PackDownloadService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class DevSwitchContent extends DevSwitchExecutableBase implements DevSwitchExecutableProvider {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchContent.class);

    private AutoInstaller autoInstaller = new AutoInstaller();
    private final DeviceSpecificInstalls devSpecificInstalls = new DeviceSpecificInstalls();
    /**
     * A null device is passed wherever a runnable or an auto-install entry should apply regardless
     * of device, as in the one-argument enableAutoExecute and the two-argument addRunnable.
     */
    private final KnownDevice ALL_DEVICES = null;
    /**
     * Filled by enable in call order, with duplicates kept, and walked by execute after the wait
     * has been started.
     */
    private ArrayList<DevSwitchContentCommand> otherCommands = new ArrayList<DevSwitchContentCommand>();

    public DevSwitchContent() {
        super("Content", "Allows installing packs", false);
    }

    /**
     * doInit reads these entries back, so an entry added after doInit has run is not turned into a
     * runnable by it.
     */
    public void enableAutoExecute(DevSwitchContentData command, KnownDevice device) {
        autoInstaller.add(command, device);
    }

    public void enableAutoExecute(DevSwitchContentData command) {
        autoInstaller.add(command, ALL_DEVICES);
    }

    @Override
    public void doInit(final Context context) {
        LOG.fCall("doInit", context);
        // The density update needs an Activity, so a plain Context skips it rather than failing
        // the cast.
        if (context instanceof Activity) {
            ConstantsHttp.updateDensity((Activity)context);
        }

        // Every content data value is checked against the auto installer for this context, and
        // only the values it contains get a runnable, tied to the device the installer holds for
        // that value.
        for (DevSwitchContentData data : DevSwitchContentData.values()) {
            if (autoInstaller.contains(data, context)) {
                KnownDevice forDevice = autoInstaller.tryGetDevice(data, context);
                addRunnable(context, data, forDevice);
            }
        }
    }

    /**
     * The device-specific installs are consulted only when the auto installer has no entries for
     * this context, and the log names whichever source made the result true.
     */
    public boolean shouldInstallAnyPacks(Context context) {
        boolean result = false;

        if (autoInstaller.size(context) > 0) {
            result = true;
            LOG.fCallResult("shouldInstallAnyPacks", result, autoInstaller);
        }
        else if (devSpecificInstalls.shouldInstallAny(context)) {
            result = true;
            LOG.fCallResult("shouldInstallAnyPacks", result, devSpecificInstalls);
        }

        return result;
    }

    public void addRunnable(final Context activity, final DevSwitchContentData data) {
        addRunnable(activity, data, ALL_DEVICES);
    }

    public void addRunnable(final Context activity, final DevSwitchContentData data, KnownDevice device) {
        LOG.fCall("addRunnable", data, device);
        // The label comes from installInfoLine: pack ids {3, 7} with label " (demo)" give "Install
        // packs: [3, 7] (demo)". When the runnable runs, it starts one macro download for all of
        // the data's pack ids and then shows a toast.
        addRunnable(installInfoLine(data.packIds, data.label), new Runnable() {

            @Override
            public void run() {
                PackDownloadService.executeMacroDownload(activity, data.packIds);
                installInfoToast(data.packIds, activity);
                LOG.v("prepared auto execute: " + data.label);
            }
        }, device);
    }

    /**
     * The wait runs on a background task, so the command loop below runs at once and does not wait
     * for the packs. UninstallAll is only logged as an error, and any other value matches no case.
     */
    public void execute(Context context, DevSwitchCore.WaitFinishedCallback waitFinishedCallback) {
        waitForFinish(context, waitFinishedCallback);

        for (DevSwitchContentCommand command : otherCommands) {
            switch (command) {
                case UninstallAll:
                    LOG.e("Not implemented yet " + command);
                    break;
            }
        }
    }

    public void fillIntoPackInstallState(Context context) {
        HashSet<Integer> packsToCheck = devSpecificInstalls.getInstalls(context);
        packsToCheck.addAll(autoInstaller.getAll(context));
    }

    @Override
    protected void waitForFinish(Context context, DevSwitchCore.WaitFinishedCallback finishedCallback) {
        LOG.fCall("waitForFinish", context);

        // Device-specific installs are merged with the auto-installer packs, and because the set
        // is a HashSet an id that appears in both is checked once.
        HashSet<Integer> packsToCheck = devSpecificInstalls.getInstalls(context);
        packsToCheck.addAll(autoInstaller.getAll(context));
        fillIntoPackInstallState(context);
        waitUntilPacksInstalled(packsToCheck, finishedCallback);

    }

    /**
     * Polling runs in an AsyncTask's doInBackground so the caller is not blocked, which means the
     * callback is invoked from that background thread.
     */
    private void waitUntilPacksInstalled(final HashSet<Integer> packsToCheck, final DevSwitchCore.WaitFinishedCallback callback) {
        LOG.fCall("waitUntilPacksInstalled", packsToCheck);
        AsyncTask waitTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // The check comes before the sleep, and the timeout fires only once triesCount
                // exceeds 90. Tries 0 to 90 each sleep 500 ms, so the timeout comes on the 92nd
                // check, after about 45.5 seconds.
                final int MAX_TRIES = 90;
                final long WAIT_MS = 500;

                int triesCount = 0;

                while(true) {
                    // Any pack that is not installed ends the scan early, and an empty set counts
                    // as all installed, so onWaitFinish is called at once.
                    boolean allInstalled = true;
                    for (Integer packId : packsToCheck) {
                        if (!PackDao.isPackInstalled(packId)) {
                            allInstalled = false;
                            break;
                        }
                    }

                    if (allInstalled) {
                        LOG.d("allInstalled == true");
                        callback.onWaitFinish(this);
                        break;
                    }
                    else {
                        if (triesCount > MAX_TRIES) {
                            callback.onWaitTimeout(this);
                            break;
                        }
                        else {
                            // An interruption is printed and the loop carries on, and that attempt
                            // still counts as a try.
                            try {
                                Thread.sleep(WAIT_MS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    triesCount++;
                }

                LOG.i("waitUntilPacksInstalled - finished, returning");
                return null;

            }
        };

        waitTask.execute();

    }

    private static void installInfoToast(int[] packs, Context context) {
        ToastCreator.showShortToast("Packs " + Arrays.toString(packs) + " installed.", context);
    }

    private static String installInfoLine(int[] packs, String postfix) {
        return "Install packs: " + Arrays.toString(packs) + postfix;
    }

    /**
     * Unlike doInit, this adds a runnable for every content data value for all devices, without
     * consulting the auto installer.
     */
    public void activateAllForUi(Context context) {
        for (DevSwitchContentData data : DevSwitchContentData.values()) {
            addRunnable(context, data);
        }
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * A duplicate is only warned about and is still appended, so execute handles that command once
     * per addition.
     */
    public void enable(DevSwitchContentCommand contentCommand) {
        if (otherCommands.contains(contentCommand)) {
            LOG.w("Duplicated enable of DevSwitchContentCommand." + contentCommand.name());
        }

        otherCommands.add(contentCommand);
    }

    /**
     * Only the auto-installer packs are returned; the device-specific installs that waitForFinish
     * also waits for are not included.
     */
    public Collection<? extends Integer> getPacksToInstall(Context context) {
        return autoInstaller.getAll(context);
    }
}

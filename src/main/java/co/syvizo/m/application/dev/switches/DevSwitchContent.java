/*
 * Provides the developer switch that installs content packs. doInit and activateAllForUi register
 * one install runnable per DevSwitchContentData value. Each runnable starts a macro download and
 * shows a toast. waitForFinish gathers the pack ids from the device-specific map and from the auto
 * installer, then polls on a background task until they are all installed or it times out.
 * shouldInstallAnyPacks checks the same two sources.
 */
package co.syvizo.m.application.dev.switches;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.dev.DevSwitchCore;
import co.syvizo.m.application.dev.DevSwitchExecutableBase;
import co.syvizo.m.application.dev.DevSwitchExecutableProvider;
import co.syvizo.m.application.dev.misc.AutoInstaller;
import co.syvizo.m.application.dev.misc.DevSwitchContentData;
import co.syvizo.m.application.dev.misc.DeviceSpecificInstalls;
import co.syvizo.m.application.device.DeviceIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.notification.ToastCreator;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class DevSwitchContent extends DevSwitchExecutableBase implements DevSwitchExecutableProvider {

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchContent.class, false);

    private AutoInstaller autoInstaller = new AutoInstaller();

    private final DeviceSpecificInstalls devSpecificInstalls = new DeviceSpecificInstalls();
    /**
     * Null stands for "no particular device" when passed as the device argument to addRunnable and
     * autoInstaller.add.
     */
    private final DeviceIdentifier ALL_DEVICES = null;

    public DevSwitchContent() {
        super("Content", "Allows installing packs", false);
    }

    /**
     * Example: packIds {3, 4} with label " [Math] " gives "Install packs: [3, 4] [Math] ".
     */
    private static String installInfoLine(int[] packIds, String label) {
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("Install packs: ");
        infoBuilder.append(Arrays.toString(packIds));
        infoBuilder.append(label);
        return infoBuilder.toString();
    }

    private static void installInfoToast(int[] packIds, Context context) {
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("Packs ");
        infoBuilder.append(Arrays.toString(packIds));
        infoBuilder.append(" installed.");
        ToastCreator.showShortToast(context, infoBuilder.toString());
    }

    /**
     * The id set is polled every 500 ms on an AsyncTask. The callback runs on that background
     * thread, not the UI thread. An empty set counts as installed at once, so onWaitFinish is
     * called on the first pass.
     */
    private void waitUntilPacksInstalled(final HashSet<Integer> packsToCheck, final DevSwitchCore.WaitFinishedCallback callback) {
        LOG.v("waitUntilPacksInstalled");

        if (packsToCheck.size() > 0) {
            LOG.e("Be careful, this code is not tested and might not work at all");
        }

        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {

                int times = 0;
                outer: for ( ; ; ) {

                    // Check whether every pack is installed
                    Boolean allInstalled = true;
                    // Stops at the first missing pack, since one missing id is enough to keep
                    // waiting.
                    inner: for (Integer id : packsToCheck) {
                        if (! PackDao.isPackInstalled(id)) {
                            allInstalled = false;
                            break inner;
                        }
                    }

                    if (allInstalled) {
                        LOG.d("allInstalled == true");
                        callback.onWaitFinish(this);
                        break outer;
                    } else {
                        // times goes up once per sleep, so the timeout fires on the check where
                        // times is 91. That gives 92 checks and 91 sleeps, about 45.5 seconds.
                        if (times > 90) {
                            callback.onWaitTimeout(this);
                            break outer;
                        } else {
                            // An interrupt only prints the stack trace. times is still incremented
                            // and polling continues.
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            times++;
                        }
                    }
                }

                LOG.i("waitUntilPacksInstalled - finished, returning");
                return null;
            }
        }.execute();
    }

    /**
     * Registers every content entry for all devices, whatever the auto installer says.
     */
    public void activateAllForUi(Context context) {
        for (DevSwitchContentData that : DevSwitchContentData.values()) {
            addRunnable(context, that);
        }
    }

    public void addRunnable(final Context context, final DevSwitchContentData data) {
        addRunnable(context, data, ALL_DEVICES);
    }

    /**
     * The Runnable only captures context and data. Downloading happens when the runnable is
     * executed, not when it is registered.
     */
    public void addRunnable(final Context context, final DevSwitchContentData data, DeviceIdentifier device) {
        LOG.v("addRunnable");

        addRunnable(installInfoLine(data.packIds, data.label), new Runnable() {
            @Override
            public void run() {
                PackDownloadService.executeMacroDownload(context, data.packIds, NewPackInstallContext.create());
                installInfoToast(data.packIds, context);
                LOG.v("prepared auto execute: " + data.label);
            }
        }, device);
    }

    @Override
    public void doInit(Context context) {
        LOG.v("doInit");
        for (DevSwitchContentData that : DevSwitchContentData.values()) {
            // The device comes from the auto installer for each entry, so entries it holds may be
            // tied to one device while the rest use whatever it returns.
            DeviceIdentifier device = autoInstaller.tryGetDevice(that, context);
            addRunnable(context, that, device);
        }
    }

    public void enableAutoExecute(DevSwitchContentData content) {
        autoInstaller.add(content, ALL_DEVICES);
    }

    public void execute(Context context, DevSwitchCore.WaitFinishedCallback callback) {
        waitForFinish(context, callback);
    }

    public void fillIntoPackInstallState(Context context) {
        devSpecificInstalls.getInstalls(context).addAll(autoInstaller.getAll(context));
    }

    public Collection<? extends Integer> getPacksToInstall(Context context) {
        return autoInstaller.getAll(context);
    }

    /**
     * Queued auto-install packs are checked first. The device-specific map decides only when the
     * auto installer reports none for this context.
     */
    public boolean shouldInstallAnyPacks(Context context) {
        if (autoInstaller.size(context) > 0) {
            LOG.i("shouldInstallAnyPacks");
            return true;
        }

        if (devSpecificInstalls.shouldInstallAny(context)) {
            LOG.i("shouldInstallAnyPacks");
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    @Override
    protected void waitForFinish(final Context context, DevSwitchCore.WaitFinishedCallback callback) {
        LOG.v("waitForFinish");
        // Prepare Ids
        HashSet<Integer> toFinish = new HashSet<Integer>();
        // A set merges the two sources, so an id listed by both is waited on once.
        toFinish.addAll(devSpecificInstalls.getInstalls(context));
        toFinish.addAll(autoInstaller.getAll(context));

        fillIntoPackInstallState(context);

        // Wait until all packs are installed
        waitUntilPacksInstalled(toFinish, callback);
    }
}

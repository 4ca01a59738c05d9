package co.syvizo.m.addons.impl.loading_screen.companion;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import co.syvizo.m.addons.impl.loading_screen.app2app.App2AppSender;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ChildAppAliasDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Finds companion packages co.syvizo.alias0 to co.syvizo.alias9 that are installed but have no
 * alias rows, and sends each of them a wakeup. It also answers whether alias rows exist at all, or
 * for any package listed in KnownCompanionPackages. A package is "known" when ChildAppAliasDao
 * reports it available, and "installed" when PackageManager resolves it. bindUnboundCompanions
 * sleeps after each of its ten probes, so it blocks for at least 500 ms and belongs on a worker
 * thread.
 */
public class CompanionCheck {

    private static final LLog LOG = LLogImpl.getLogger(CompanionCheck.class, true);

    private final Context context;

    /**
     * A digit from 0 to 9 is appended to form each companion package name that is probed.
     */
    public static final String COMPANION_NAME_WITHOUT_ID = "co.syvizo.alias";

    public CompanionCheck(Context context) {
        // Keeping the application context means this checker does not hold on to a shorter-lived
        // context such as an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * @param packagename Must start with COMPANION_NAME_WITHOUT_ID
     */
    private void connectTo(String packagename) {
        LOG.i("connectTo " + packagename + ", sending wakeup.");
        App2AppSender app2AppSender = new App2AppSender(context);
        app2AppSender.sendWakeup(packagename);
    }

    private boolean isInstalled(String packagename) {
        LOG.v("isInstalled()");
        boolean value = false;
        PackageManager packageManager = context.getPackageManager();

        try {
            // A missing package is reported by NameNotFoundException, which leaves the result
            // false.
            ApplicationInfo info = packageManager.getApplicationInfo(packagename, 0);

            if (info != null) {
                value = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            value = false;
        }

        return value;
    }

    private boolean isKnown(String packageName) {
        boolean isBound = ChildAppAliasDao.isCompanionAvailable(packageName);
        LOG.d("isKnown " + packageName + " = " + isBound);
        return isBound;
    }


    /**
     * Called after every probe, whether the package was known or not, so the total pause is ten
     * times 50 ms. An interrupt is reported and the loop goes on.
     */
    private void waitForPackageManager() {
        try {
            LOG.d("Wait 50ms to calm down the packageManager");
            Thread.sleep(50);
        } catch (InterruptedException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * May only be called from worker thread
     * Sleeps 50ms after each checked package!
     */
    public void bindUnboundCompanions() {
        LOG.d("bindUnboundCompanions");

        // Probes "co.syvizo.alias0" through "co.syvizo.alias9".
        final int maxAmount = 10;

        for (int i = 0; i < maxAmount; i++) {

            String companionPackageName = COMPANION_NAME_WITHOUT_ID + i;

            // Known packages skip the PackageManager lookup, so only installed companions without
            // alias rows are sent a wakeup.
            boolean isKnown = isKnown(companionPackageName);
            if (isKnown) {
                LOG.i(companionPackageName + " already known. Skip.");
            } else {
                LOG.d(companionPackageName + " not bound. Check if installed.");
                boolean isInstalled = isInstalled(companionPackageName);
                if (isInstalled) {
                    LOG.i("Found companion installed on device which we are not connected with!");
                    connectTo(companionPackageName);
                } else {
                    LOG.d(companionPackageName + " neither known nor installed.");
                }
            }

            this.waitForPackageManager();
        }
    }

    public boolean isBoundToAnyCompanion() {
        return ChildAppAliasDao.isAnyAvailable();
    }

    public boolean isBoundToAnyKnownCompanions() {
        // Returns true at the first known package and false when none is known, including when the
        // enum has no constants.
        KnownCompanionPackages[] knownCompanionPackageses = KnownCompanionPackages.values();
        for (KnownCompanionPackages knownCompanionPackages : knownCompanionPackageses) {
            if (isKnown(knownCompanionPackages.getPackageName())) {
                return true;
            }
        }

        return false;
    }

}

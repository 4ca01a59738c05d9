/*
 * Enables or disables the loading screen through a CompanionShortcut record that links an app
 * package to a companion package. Enabling reuses the first stored shortcut for the package, or
 * creates one with the first available companion, installs it, then polls the database until the
 * enabled flag matches. Disabling uninstalls the enabled shortcut and polls the same way. Both
 * paths return false at once when ChildAppAliasDao.count() is zero, the same condition
 * needsCompanion reports. Both calls block the calling thread for up to about three seconds.
 */
package co.syvizo.m.addons.impl.loading_screen.strategy;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategy;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.database.CompanionShortcut;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ChildAppAliasDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.CompanionShortcutDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

/**
 * This strategy is only usable if a Companion is available.
 */
class CompanionShortcutStrategy implements LoadingScreenStrategy {
    private static final LLog LOG = LLogImpl.getLogger(CompanionShortcutStrategy.class, true);
    /**
     * Polling budget in milliseconds. With one-second steps the loop checks at 1000, 2000 and 3000
     * ms, then exits, so there are at most three checks.
     */
    private static final long TIMEOUT = 3000L;
    private final Context context;

    public CompanionShortcutStrategy(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty string rather than null when no companion is available, so callers test
     * isEmpty.
     */
    private String getCompanionPackageName() {
        LOG.v("getCompanionPackageName");
        List<String> guideTopList = ChildAppAliasDao.getAvailableCompanionPackageNames();
        if(guideTopList.isEmpty()) {
            return "";
        } else {
            return guideTopList.get(0);
        }
    }

    /**
     * Returns null only when the package has no stored shortcut and no companion is available.
     * That case is reported to the exception handler, not thrown.
     */
    private CompanionShortcut tryGetShortcut(String packageName) {
        LOG.v("tryGetShortcut");
        CompanionShortcut shortcut = CompanionShortcutDao.tryFindFirstForPackage(packageName);
        if(shortcut == null) {
            LOG.v("No shortcut found for package: " + packageName);

            String companionPackageName = getCompanionPackageName();
            if(! companionPackageName.isEmpty()) {
                LOG.d("Found companion to use: " + companionPackageName);
                shortcut = new CompanionShortcut(packageName, companionPackageName);
                // Stored right away so later lookups for this package find it instead of creating
                // another.
                CompanionShortcutDao.create(shortcut);
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("Did not found any companion to use. This should get catched earlier!"));
            }
        }

        return shortcut;
    }

    /**
     * Sleeps before each check, so even an immediate change costs one second. An interrupted sleep
     * is reported, skips that check and still counts as a full second.
     */
    private boolean waitForEnabledStateChange(LoadingScreenAppConfig appConfig, boolean enabled) {
        LOG.v("waitForEnabledStateChange");
        long time = 0;
        while(time < TIMEOUT) {
            try {
                Thread.sleep(1000L);
                if(CompanionShortcutDao.isAnyEnabledFor(appConfig.getDeviceApp().getPackageName()) == enabled) {
                    LOG.i("change successfully applied for: " + appConfig.getDeviceApp().getName() + ", enabled = " + enabled);
                    return true; // everything goes as planned!
                }
            } catch (InterruptedException e) {
                ExceptionHandler.logAndSendException(e);
            }

            time += 1000L;
        }
        ExceptionHandler.logAndSendException(new IllegalStateException("ChildAppAlias enableState not changed after " + TIMEOUT + "ms. should enable: " + enabled + " App: " + appConfig));
        return false;
    }

    @Override
    public boolean disableAsync(LoadingScreenAppConfig appConfig) {
        final String packageName = appConfig.getDeviceApp().getPackageName();
        LOG.v("enableAsync() for " + packageName);

        // Zero means no companion alias is known, so nothing can be toggled.
        if(ChildAppAliasDao.count() == 0) {
            return false;
        } else {
            // Only an enabled shortcut is looked up. Calling this while isEnabled is false ends in
            // a reported IllegalStateException and false.
            CompanionShortcut shortcut = CompanionShortcutDao.tryFindEnabledForPackage(packageName);
            if(shortcut != null) {
                shortcut.uninstall(context);

                // The result says whether the database showed no enabled shortcut within the
                // timeout, not just that uninstall was issued.
                return waitForEnabledStateChange(appConfig, false);
            } else {
                ExceptionHandler.logAndSendException(new IllegalStateException("Tried to disable companion shortcut, without having one (enabled) in DB. Check isEnabled!"));
                return false;
            }
        }
    }

    @Override
    public boolean enableAsync(LoadingScreenAppConfig appConfig) {
        final String packageName = appConfig.getDeviceApp().getPackageName();
        LOG.v("enableAsync() for " + packageName);

        if(ChildAppAliasDao.count() == 0) {
            return false;
        } else {
            CompanionShortcut shortcut = tryGetShortcut(packageName);
            if(shortcut != null) {
                shortcut.install(context);
                return waitForEnabledStateChange(appConfig, true);
            } else {
                return false;
            }
        }
    }

    @Override
    public LoadingScreenVariant getVariant() {
        return LoadingScreenVariant.COMPANION;
    }

    @Override
    public boolean isEnabled(LoadingScreenAppConfig appConfig) {
        LOG.v("isEnabled()");
        return CompanionShortcutDao.isAnyEnabledFor(appConfig.getDeviceApp().getPackageName());
    }

    @Override
    public boolean needsCompanion(LoadingScreenAppConfig appConfig) {
        // True exactly when enableAsync and disableAsync would return false early.
        return (ChildAppAliasDao.count() == 0);
    }
}

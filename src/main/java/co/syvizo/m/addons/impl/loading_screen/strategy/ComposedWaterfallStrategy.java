/*
 * Combines the shortcut, alias and companion-shortcut strategies with direct ChildAppAlias
 * toggling into one strategy tried in a fixed order. isEnabled is true if any of the three
 * sub-strategies or a ChildAppAlias for the package reports enabled. enableAsync tries a
 * ChildAppAlias, then the alias strategy when a ManifestActivityAlias exists, then the companion
 * shortcut, then the alias strategy as a last resort, stopping at the first success. disableAsync
 * turns off every enabled source in the same order isEnabled checks them. It issues no further
 * disables after one fails.
 */
package co.syvizo.m.addons.impl.loading_screen.strategy;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategy;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.database.ChildAppAlias;
import co.syvizo.m.addons.impl.loading_screen.database.ManifestActivityAlias;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ChildAppAliasDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ManifestActivityAliasDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ComposedWaterfallStrategy implements LoadingScreenStrategy {

    private static final LLog LOG = LLogImpl.getLogger(ComposedWaterfallStrategy.class, true);
    /**
     * Ten one-second checks, so a wait that never sees the change blocks for about ten seconds.
     */
    private static final long TIMEOUT = 10000L;

    private final Context context;
    private final CompanionShortcutStrategy companionShortcutStrategy;
    private final AliasStrategy aliasStrategy;
    private final ShortcutStrategy shortcutStrategy;

    public ComposedWaterfallStrategy(Context context) {
        this.context = context;
        companionShortcutStrategy = new CompanionShortcutStrategy(context);
        aliasStrategy = new AliasStrategy(context);
        shortcutStrategy = new ShortcutStrategy(context);
    }

    /**
     * Short-circuits in the order shortcut, alias, companion shortcut, ChildAppAlias. The last is
     * read straight from the DAO because no sub-strategy covers it.
     */
    private boolean isEnabledByAnyStrategy(LoadingScreenAppConfig appConfig) {
        LOG.v("isEnabledByAnyStrategy() " + appConfig.getDeviceApp().getName());
        if(this.shortcutStrategy.isEnabled(appConfig)) {
            return true;
        } else if(this.aliasStrategy.isEnabled(appConfig)) {
            return true;
        } else if(this.companionShortcutStrategy.isEnabled(appConfig)) {
            return true;
        } else if(ChildAppAliasDao.isAnyEnabledFor(appConfig.getDeviceApp().getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * Decides whether enableAsync hands off to the alias strategy before trying the companion
     * shortcut.
     */
    private boolean isSupportedByMainAlias(LoadingScreenAppConfig appConfig) {
        ManifestActivityAlias maa = ManifestActivityAliasDao.tryFindBy(appConfig.getDeviceApp());
        return maa != null;
    }

    /**
     * Returns false at once when the package has no ChildAppAlias, which is what lets enableAsync
     * fall through to its next option.
     */
    private boolean setEnabledAsyncFor(LoadingScreenAppConfig appConfig, boolean enable) {
        ChildAppAlias shortcut = tryGetFirstFor(appConfig);
        if(shortcut != null) {
            if(enable) {
                shortcut.install(context);
            } else {
                shortcut.uninstall(context);
            }
            return waitForEnabledStateChange(appConfig, enable);
        } else {
            return false;
        }
    }

    private ChildAppAlias tryGetFirstFor(LoadingScreenAppConfig appConfig) {
        return ChildAppAliasDao.tryFindFirstForPackage(appConfig.getDeviceApp().getPackageName());
    }

    /**
     * Same polling as the companion strategy, but against ChildAppAliasDao and with a ten-second
     * budget. The first check comes after one second.
     */
    private boolean waitForEnabledStateChange(LoadingScreenAppConfig appConfig, boolean enabled) {
        LOG.v("waitForEnabledStateChange");
        long time = 0;
        while(time < TIMEOUT) {
            try {
                Thread.sleep(1000L);
                if(ChildAppAliasDao.isAnyEnabledFor(appConfig.getDeviceApp().getPackageName()) == enabled) {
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
        final String name = appConfig.getDeviceApp().getName();
        LOG.v("disableAsync() " + name);
        // Stays true while every disable attempted so far succeeded. Once one fails it is forced
        // to false, and later enabled sources are left untouched.
        boolean noMoreEnabledStrategy = true;
        boolean allEnabledNowDisabled = false;

        if(this.shortcutStrategy.isEnabled(appConfig)) {
            LOG.i("Disable old shortcut.");
            noMoreEnabledStrategy = this.shortcutStrategy.disableAsync(appConfig);
        }

        if(this.aliasStrategy.isEnabled(appConfig)) {
            LOG.i("Disable by aliasStrategy");
            if(noMoreEnabledStrategy) {
                noMoreEnabledStrategy = this.aliasStrategy.disableAsync(appConfig);
            } else {
                noMoreEnabledStrategy = false;
            }
        }

        if(this.companionShortcutStrategy.isEnabled(appConfig)) {
            LOG.i("Disable by companionShortcutStrategy");
            if(noMoreEnabledStrategy) {
                noMoreEnabledStrategy = this.companionShortcutStrategy.disableAsync(appConfig);
            } else {
                noMoreEnabledStrategy = false;
            }
        }

        // Re-runs the full any-strategy check, so it is also true when an earlier disable did not
        // take effect. Example: if the companion shortcut disable times out, noMoreEnabledStrategy
        // is false, no ChildAppAlias uninstall happens, and false is returned.
        if(isEnabled(appConfig)) {
            LOG.i("Disable by companionStrategy");
            if(noMoreEnabledStrategy) {
                allEnabledNowDisabled = setEnabledAsyncFor(appConfig, false);
            }
        } else {
            // Nothing reports enabled any more, so the result is simply whether every earlier
            // disable succeeded.
            allEnabledNowDisabled = noMoreEnabledStrategy;
        }

        LOG.i(name + ", allEnabledNowDisabled = " + allEnabledNowDisabled);
        return allEnabledNowDisabled;
    }

    @Override
    public boolean enableAsync(LoadingScreenAppConfig appConfig) {
        LOG.v("enableAsync() : " + appConfig.getDeviceApp().getName());

        LOG.d("Check for companionAlias");
        // False here means the package has no ChildAppAlias, or it did not report enabled within
        // ten seconds.
        if(setEnabledAsyncFor(appConfig, true)) {
            LOG.i("Companion alias enabled!");
            return true;
        }

        LOG.d("Check for main support Alias");
        if(isSupportedByMainAlias(appConfig)) {
            LOG.i("Found applicable main Alias for app!");
            // Once a main alias exists, its result is returned directly and the companion shortcut
            // is never tried.
            return this.aliasStrategy.enableAsync(appConfig);
        }


        LOG.d("Check for companion shortcut");
        if(companionShortcutStrategy.enableAsync(appConfig)) {
            LOG.i("Created shortcut by companion.");
            return true;
        }

        LOG.d("use old Alias strategy as last fall back.");
        // Without a manifest alias, findOrCreateFor falls back to an alias keyed by the device
        // app.
        if (aliasStrategy.enableAsync(appConfig)) {
            LOG.i("Were able to create old shortcut from alias strategy!");
            return true;
        }

        ExceptionHandler.logAndSendException(new IllegalStateException("Tried to enabled app without applicable strategy. Did you forget to check for companion? App: " + appConfig));
        return false;
    }

    @Override
    public LoadingScreenVariant getVariant() {
        return LoadingScreenVariant.COMPANION;
    }

    @Override
    public boolean isEnabled(LoadingScreenAppConfig appConfig) {
        LOG.v("isEnabled()" + appConfig.getDeviceApp().getName());
        return isEnabledByAnyStrategy(appConfig);
    }

    @Override
    public boolean needsCompanion(LoadingScreenAppConfig appConfig) {
        // enableAsync can fall back to the alias strategy, which works without a companion.
        LOG.v("needsCompanion");
        return false;
    }



}

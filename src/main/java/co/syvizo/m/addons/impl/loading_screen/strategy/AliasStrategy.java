/*
 * Drives the loading-screen variant that toggles an Alias record for a device app. Every operation
 * first resolves that record through findOrCreateFor. Enable and disable then install or uninstall
 * it with the stored context, and isEnabled reads its state. No companion is ever required.
 */
package co.syvizo.m.addons.impl.loading_screen.strategy;

import android.content.Context;
import android.support.annotation.NonNull;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategy;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenVariant;
import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.addons.impl.loading_screen.database.ManifestActivityAlias;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AliasDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ManifestActivityAliasDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AliasStrategy implements LoadingScreenStrategy {
    private static final LLog LOG = LLogImpl.getLogger(AliasStrategy.class, true);
    private final Context context;

    public AliasStrategy(Context context) {
        this.context = context;
    }

    @Override
    public boolean disableAsync(LoadingScreenAppConfig appConfig) {
        LOG.v("disableAsync", this);
        Alias alias = findOrCreateFor(appConfig);
        alias.uninstall(context);
        // Returns true as soon as uninstall returns, without checking the resulting enabled state,
        // unlike the companion strategies, which poll the database.
        return true;
    }

    @Override
    public boolean enableAsync(LoadingScreenAppConfig appConfig) {
        LOG.v("enableAsync", this);
        Alias alias = findOrCreateFor(appConfig);
        alias.install(context);
        return true;
    }

    @NonNull
    public Alias findOrCreateFor(LoadingScreenAppConfig appConfig) {
        LOG.v("findOrCreateFor", this);
        Alias alias;
        ManifestActivityAlias manifestActivityAlias = ManifestActivityAliasDao.tryFindBy(appConfig.getDeviceApp());
        // Null means no manifest alias matches this app.
        if(manifestActivityAlias != null) {
            alias = AliasDao.findAndUpdateOrCreateBy(manifestActivityAlias);
        } else {
            alias = AliasDao.findOrCreateBy(appConfig.getDeviceApp());
        }
        return alias;
    }

    @Override
    public LoadingScreenVariant getVariant() {
        return LoadingScreenVariant.ALIAS;
    }

    @Override
    public boolean isEnabled(LoadingScreenAppConfig appConfig) {
        LOG.v("isEnabled", this);
        // Even this read goes through findOrCreateFor, so it uses the same record that enable and
        // disable act on.
        Alias alias = findOrCreateFor(appConfig);
        return alias.isEnabled();
    }

    @Override
    public boolean needsCompanion(LoadingScreenAppConfig appConfig) {
        LOG.v("needsCompanion == false");
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}

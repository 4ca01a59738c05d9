/*
 * Inert loading-screen strategy for the process-monitoring variant. It keeps no state and never
 * toggles anything. It reports disabled, failure for both enable and disable, and no companion
 * need.
 */
package co.syvizo.m.addons.impl.loading_screen.strategy;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategy;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenVariant;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ProcessStrategy implements LoadingScreenStrategy {
    private static final LLog LOG = LLogImpl.getLogger(AliasStrategy.class, true);

    /**
     * The context is not kept; construction only logs a warning.
     */
    public ProcessStrategy(Context context) {
        LOG.w("Do not start this strategy anymore!");
    }

    @Override
    public boolean disableAsync(LoadingScreenAppConfig appConfig) {
        LOG.v("disableAsync");
        return false;
    }

    @Override
    public boolean enableAsync(LoadingScreenAppConfig appConfig) {
        LOG.w("enableAsync() - Do not start this strategy anymore!");
        // False tells callers the enable did not happen.
        return false;
    }

    @Override
    public LoadingScreenVariant getVariant() {
        return LoadingScreenVariant.PROCESS_MONITORING;
    }

    @Override
    public boolean isEnabled(LoadingScreenAppConfig appConfig) {
        LOG.v("isEnabled");
        return false;
    }

    @Override
    public boolean needsCompanion(LoadingScreenAppConfig appConfig) {
        LOG.v("needsCompanion == false");
        return false;
    }
}

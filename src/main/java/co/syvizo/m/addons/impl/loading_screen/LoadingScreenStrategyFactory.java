/*
 * Picks the loading-screen strategy that matches the variant reported by
 * LoadingScreenVariant.getVariant(), building a new instance on each call and passing it the
 * context held since construction.
 */
package co.syvizo.m.addons.impl.loading_screen;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.strategy.AliasStrategy;
import co.syvizo.m.addons.impl.loading_screen.strategy.ComposedWaterfallStrategy;
import co.syvizo.m.addons.impl.loading_screen.strategy.ProcessStrategy;
import co.syvizo.m.addons.impl.loading_screen.strategy.ShortcutStrategy;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class LoadingScreenStrategyFactory
{
    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenStrategyFactory.class, true);

    /**
     * Held as given, not converted to the application context, and handed to every strategy this
     * factory creates.
     */
    private final Context context;

    /**
     * Constructor
     *
     * @param context the context to fill in the strategy
     */
    public LoadingScreenStrategyFactory(Context context) {
        this.context = context;
    }

    /**
     * Creates a new strategy
     *
     * @return the matching strategy
     */
    public LoadingScreenStrategy createStrategy() {
        LOG.v("createStrategy");
        // The variant is read again on every call, so two calls can return different strategy
        // types if the selected variant changes between them.
        LoadingScreenVariant variant = LoadingScreenVariant.getVariant();
        switch (variant) {
            case PROCESS_MONITORING:
                LOG.d("return ProcessStrategy");
                return new ProcessStrategy(context);
            case SHORTCUTS:
                LOG.d("return ShortcutStrategy");
                return new ShortcutStrategy(context);
            case COMPANION:
                LOG.d("return ComposedWaterfallStrategy");
                return new ComposedWaterfallStrategy(context);
            case ALIAS:
                LOG.d("return AliasStrategy");
                return new AliasStrategy(context);
            // Reached only for a variant with no case above; it throws rather than returning null,
            // so callers never receive a null strategy.
            default:
                throw new IllegalStateException("Could not initialize Strategy for variant: " + variant.getId() + ", " + variant.name());
        }
    }
}

package co.syvizo.m.addons.impl.loading_screen;

/**
 * One way of getting the loading screen shown for an app. LoadingScreenStrategyFactory picks the
 * implementation from the current LoadingScreenVariant.
 */
public interface LoadingScreenStrategy
{
    /**
     * Returns true, if an app is enabled with this strategy variant
     *
     * @param loadingScreenAppConfig the app config of the app to check
     * @return true, if the app is enabled
     */
    public boolean isEnabled(LoadingScreenAppConfig loadingScreenAppConfig);

    /**
     * Enables an app asynchronously
     *
     * @param loadingScreenAppConfig the app config of the app to enable
     * @return true, if app is enabled
     */
    public boolean enableAsync(LoadingScreenAppConfig loadingScreenAppConfig);

    /**
     * Counterpart of enableAsync, for turning an app off with this strategy.
     */
    public boolean disableAsync(LoadingScreenAppConfig loadingScreenAppConfig);

    /**
     * Returns the variant of this strategy
     *
     * @return the variant of the strategy
     */
    public LoadingScreenVariant getVariant();

    /**
     * Returns true, if a companion app to show the loading screen is needed
     *
     * @return true, if a companion app is needed
     */
    public boolean needsCompanion(LoadingScreenAppConfig loadingScreenAppConfig);
}

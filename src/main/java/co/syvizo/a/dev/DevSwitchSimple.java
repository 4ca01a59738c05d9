/*
 * Minimal switch contract: ask whether a feature is enabled and turn it off.
 */
package co.syvizo.a.dev;

public interface DevSwitchSimple {
    boolean isFeatureEnabled();
    void disableFeature();
}

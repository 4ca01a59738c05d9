/*
 * Minimal switch contract: report whether a feature is on, and turn it off.
 */
package co.syvizo.m.application.dev;

public interface DevSwitchSimple {

    public boolean isFeatureEnabled();
    public void disableFeature();
}

/*
 * Maturity states a WhatsNewEntry records; getDebugInfo prints the chosen one.
 */
package co.syvizo.a.updates.whats.data;

public enum FeatureState
{
    Development, Internal, Alpha, Release
}

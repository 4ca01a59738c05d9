/*
 * Enumeration holding the single constant Ads_ForceAds.
 */
package co.syvizo.modules.ccc.dev;

public enum DevSwitchIdentifier
{
    Ads_ForceAds,

}

/*
 * Enum of dynamic preference keys, used by ProxyPreferences for list-style lookups.
 */
package co.syvizo.modules.preferences;

public enum DYN_Preference {

  DYN_VersionHistory;

}

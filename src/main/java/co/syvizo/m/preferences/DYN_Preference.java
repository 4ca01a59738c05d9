/*
 * Enum naming two preference entries: DYN_VersionHistory and DYN_WhatsNew.
 */
package co.syvizo.m.preferences;

public enum DYN_Preference
{
    DYN_VersionHistory,
    DYN_WhatsNew,
}

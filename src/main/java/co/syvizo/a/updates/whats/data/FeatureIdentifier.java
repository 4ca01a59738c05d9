/*
 * Lists the four features a WhatsNewEntry can be tagged with.
 */
package co.syvizo.a.updates.whats.data;

public enum FeatureIdentifier
{
    PACK_EDITOR,
    STUDY_MODE,
    LOADING_SCREENS,
    BUG_FIXES
}

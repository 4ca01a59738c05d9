/*
 * Fixed catalogue of What's New items, each pairing a version code, a text resource, a score, a
 * feature and that feature's state.
 */
package co.syvizo.a.updates.whats.data;

import co.syvizo.R;

/**
 * Declaration order is display order: WhatsNewList copies values() in this order and
 * WhatsNewDialog fills only three slots, so WN0004 is not shown.
 */
public enum WhatsNewEntry
{
    WN0001(740, R.string.wn001_text, 3000, FeatureIdentifier.PACK_EDITOR, FeatureState.Alpha),
    WN0002(740, R.string.wn002_text, 2000, FeatureIdentifier.STUDY_MODE, FeatureState.Release),
    WN0003(740, R.string.wn003_text, 500, FeatureIdentifier.LOADING_SCREENS, FeatureState.Release),
    WN0004(740, R.string.wn004_text, 1, FeatureIdentifier.BUG_FIXES, FeatureState.Release);


    public final int versionCode;
    public final int fascinationScore;
    public final FeatureIdentifier featureIdentifier;
    public final int stringResId;
    public final FeatureState featureState;

    WhatsNewEntry(int versionCode, int titleStringResId, int fascinationScore, FeatureIdentifier featureIdentifier, FeatureState state)
    {
        this.versionCode = versionCode;
        this.fascinationScore = fascinationScore;
        this.featureIdentifier = featureIdentifier;
        this.stringResId = titleStringResId;
        this.featureState = state;
    }

    public String getDebugInfo()
    {
        // For WN0001 this yields "WN0001 VC 740 | PACK_EDITOR", a line break, then " State:
        // Alpha".
        return this.name() + " VC " + versionCode + " | " + featureIdentifier + " \n State: " + featureState;
    }
}

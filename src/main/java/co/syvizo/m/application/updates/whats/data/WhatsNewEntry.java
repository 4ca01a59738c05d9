/*
 * Declares each what's-new message with the version code it belongs to, its text resource and a
 * fascination score. WhatsNewList keeps the entries whose version code is above the last seen
 * version and sorts them by descending score with WhatsNewEntryComparator.
 */
package co.syvizo.m.application.updates.whats.data;

import android.support.annotation.StringRes;

import co.syvizo.R;

public enum WhatsNewEntry {

    WN0020(2023, R.string.wn020_text, 9999, FeatureIdentifier.UNIFIED_STUDY),
    WN0021(2030, R.string.wn021_text, 9998, FeatureIdentifier.UNIFIED_STUDY);

    public final int versionCode;
    @StringRes
    public final int stringResId;

    public final int fascinationScore;
    public final FeatureIdentifier featureIdentifier;

    WhatsNewEntry(int versionCode, @StringRes int stringResId, int fascinationScore, FeatureIdentifier featureIdentifier) {
        this.versionCode = versionCode;
        this.fascinationScore = fascinationScore;
        this.featureIdentifier = featureIdentifier;
        this.stringResId = stringResId;
    }

    public int getVersionCode()
    {
        return this.versionCode;
    }
}

/*
 * Builds an explicit Intent that opens A41_LoadingScreen_ReviewScreenSettingsActivity and carries
 * no extras or flags.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.impl.revtts.activities.A41_LoadingScreen_ReviewScreenSettingsActivity;

public class Show_A41_TriggerReviewSettingsIntent extends Intent {

    public Show_A41_TriggerReviewSettingsIntent(Context c) {
        super(c, A41_LoadingScreen_ReviewScreenSettingsActivity.class);
    }

}

/*
 * Builds an explicit Intent that opens A40_LockscreenReviewScreenSettingsActivity and carries no
 * extras or flags.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.impl.revtts.activities.A40_LockscreenReviewScreenSettingsActivity;

public class Show_A40_LsReviewSettingsIntent extends Intent {

    public Show_A40_LsReviewSettingsIntent(Context c) {
        super(c, A40_LockscreenReviewScreenSettingsActivity.class);
    }

}

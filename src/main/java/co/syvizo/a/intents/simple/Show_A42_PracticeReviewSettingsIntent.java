/*
 * Builds an explicit Intent that opens A42_PracticeReviewScreenSettingsActivity and carries no
 * extras or flags.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.impl.revtts.activities.A42_PracticeReviewScreenSettingsActivity;

public class Show_A42_PracticeReviewSettingsIntent extends Intent {

    public Show_A42_PracticeReviewSettingsIntent(Context c) {
        super(c, A42_PracticeReviewScreenSettingsActivity.class);
    }

}

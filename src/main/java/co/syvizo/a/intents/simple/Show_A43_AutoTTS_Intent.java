/*
 * Builds an explicit Intent that opens A43_AutoTTSSettingsActivity, with no extras or flags
 * attached.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.impl.revtts.activities.A43_AutoTTSSettingsActivity;

public class Show_A43_AutoTTS_Intent extends Intent {

    public Show_A43_AutoTTS_Intent(Context c) {
        super(c, A43_AutoTTSSettingsActivity.class);
    }
}

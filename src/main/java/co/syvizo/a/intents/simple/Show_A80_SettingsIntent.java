/*
 * Builds an explicit Intent that opens the A80_Settings activity, with no extras or flags.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.preferences.activities.A80_Settings;

public class Show_A80_SettingsIntent extends Intent {
    public Show_A80_SettingsIntent(Context c) {
        super(c, A80_Settings.class);
    }
}

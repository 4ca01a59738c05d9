/*
 * Builds an explicit Intent that opens the A48_LoadingScreenSectionSettings activity, with no
 * extras or flags attached.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.impl.loading_screen.ui.A48_LoadingScreenSectionSettings;

public class Show_A48_LoadingScreenSettings extends Intent {
    public Show_A48_LoadingScreenSettings(Context context) {
        super(context, A48_LoadingScreenSectionSettings.class);
    }
}

/*
 * Builds an explicit Intent that opens the A47_LoadingScreenAppSelection activity, with no extras
 * or flags attached.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.impl.loading_screen.ui.A47_LoadingScreenAppSelection;

public class Show_A47_LoadingScreenAppSelection extends Intent {
    public Show_A47_LoadingScreenAppSelection(Context context) {
        super(context, A47_LoadingScreenAppSelection.class);
    }
}

/*
 * Launch intent for A10_SearchingActivity. It carries no extras, so there is nothing to extract on
 * arrival.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.getpacks.activities.A10_SearchingActivity;

public class Show_A10_SearchingFullscreenIntent extends Intent {
    
    public Show_A10_SearchingFullscreenIntent(Context c) {
        super(c, A10_SearchingActivity.class);
    }
}

/*
 * Intent that opens A48_PreAppSettings from the given context, with no extras or flags added.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.addons.impl.app.activities.A48_PreAppSettings;

public class Show_A48_SelectPacksForPreAppsIntent extends Intent {


    public Show_A48_SelectPacksForPreAppsIntent(Context context) {
        super(context, A48_PreAppSettings.class);
    }
}

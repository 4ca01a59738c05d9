/*
 * Intent that opens A47_PreAppSelectApps from the given context, with no extras or flags.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.addons.impl.app.activities.A47_PreAppSelectApps;

public class Show_A47_SelectPreAppsIntent extends Intent {

    public Show_A47_SelectPreAppsIntent(Context context) {
        super(context, A47_PreAppSelectApps.class);
    }
}

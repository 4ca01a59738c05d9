/*
 * Explicit intent for the loading activity of the migration module.
 */
package co.syvizo.modules.ccc.intents;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.migration.activity.A50_LoadingActivity;

public class MigrateStartupIntent extends Intent {

    public MigrateStartupIntent(Context c) {
        super();
        this.setClass(c, A50_LoadingActivity.class);
        // NO_HISTORY drops the loading screen from the back stack once it is left; CLEAR_TOP
        // removes activities above an existing instance.
        this.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}

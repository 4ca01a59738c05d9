/*
 * Explicit intent for A50_LoadingActivity. NO_HISTORY keeps it off the back stack, and CLEAR_TOP
 * removes activities above an existing instance.
 */
package co.syvizo.a.intents;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.migration.activity.A50_LoadingActivity;

public class MigrateStartupIntent extends Intent {

    public MigrateStartupIntent(Context c) {
        super();
        this.setClass(c, A50_LoadingActivity.class);
        this.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}

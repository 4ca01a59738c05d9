/*
 * Builds an Intent with ACTION_MAIN and CATEGORY_LAUNCHER, the pair used for app launches, then
 * pins it to EntryActivity with setClass.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.home.activities.EntryActivity;

public class Start_EntryActivity extends Intent {

    public Start_EntryActivity(Context context) {
        super(Intent.ACTION_MAIN);

        this.addCategory(Intent.CATEGORY_LAUNCHER);
        this.setClass(context, EntryActivity.class);
    }
}

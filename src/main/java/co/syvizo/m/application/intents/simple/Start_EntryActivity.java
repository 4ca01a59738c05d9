/*
 * An intent that opens EntryActivity the way a home-screen launcher does, with ACTION_MAIN and
 * CATEGORY_LAUNCHER set at construction.
 */
package co.syvizo.m.application.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.home.activities.EntryActivity;

@Deprecated
public class Start_EntryActivity extends Intent {


    public Start_EntryActivity(Context context) {
        super(Intent.ACTION_MAIN);

        this.addCategory(Intent.CATEGORY_LAUNCHER);
        this.setClass(context, EntryActivity.class);
    }
}

/*
 * Builds an Intent with ACTION_MAIN and CATEGORY_LAUNCHER, the action and category a launcher
 * uses, then pins it to EntryActivity with setClass.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.home.activities.EntryActivity;

public class Start_EntryActivity extends Intent {

    public Start_EntryActivity(Context context) {
        super(Intent.ACTION_MAIN);
        addCategory(Intent.CATEGORY_LAUNCHER);
        setClass(context, EntryActivity.class);
    }
}

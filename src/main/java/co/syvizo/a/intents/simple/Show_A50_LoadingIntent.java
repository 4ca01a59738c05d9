/*
 * Builds an explicit Intent that opens A50_LoadingActivity, with no extras or flags attached.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.migration.activity.A50_LoadingActivity;

public class Show_A50_LoadingIntent extends Intent {

    public Show_A50_LoadingIntent(Context context) {
        super(context, A50_LoadingActivity.class);
    }
}

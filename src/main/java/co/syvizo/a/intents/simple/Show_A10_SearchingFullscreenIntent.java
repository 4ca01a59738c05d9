/*
 * Opens A10_SearchingActivity with no extras or flags; the context only identifies the app package
 * for the target.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.getpacks.activities.A10_SearchingActivity;

public class Show_A10_SearchingFullscreenIntent extends Intent {

    public Show_A10_SearchingFullscreenIntent(Context c) {
        super(c, A10_SearchingActivity.class);
    }
}

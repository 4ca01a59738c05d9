/*
 * Opens A05_ItemActivity with no extras; it launches the same activity as
 * Show_A05_SectionItemActivity.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.home.activities.A05_ItemActivity;

public class Show_A05_PackItemActivity extends Intent {

    public Show_A05_PackItemActivity(Context c) {
        super(c, A05_ItemActivity.class);
    }

}

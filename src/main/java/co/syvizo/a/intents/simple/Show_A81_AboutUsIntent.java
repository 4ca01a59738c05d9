/*
 * Builds an explicit Intent that opens the A81_AboutUs activity, with no extras or flags.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.preferences.activities.A81_AboutUs;

public class Show_A81_AboutUsIntent extends Intent {
    public Show_A81_AboutUsIntent(Context c) {
        super(c, A81_AboutUs.class);
    }
}

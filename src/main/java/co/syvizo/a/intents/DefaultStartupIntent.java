/*
 * Builds an explicit Intent that opens A01_WelcomeActivity from the given Context.
 */
package co.syvizo.a.intents;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.home.activities.A01_WelcomeActivity;

public class DefaultStartupIntent extends Intent {

    public DefaultStartupIntent(Context c) {
        this.setClass(c, A01_WelcomeActivity.class);
    }
}

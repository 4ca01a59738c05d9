/*
 * Explicit intent that opens the welcome activity. It sets no action, flags or extras, so callers
 * add any they need.
 */
package co.syvizo.modules.ccc.intents;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.home.activities.A01_WelcomeActivity;

/**
 * Intent to open a {@link co.syvizo.modules.home.activities.A01_WelcomeActivity}
 */
public class DefaultStartupIntent extends Intent {

    public DefaultStartupIntent(Context c) {
        super();
        this.setClass(c, A01_WelcomeActivity.class);
    }

}

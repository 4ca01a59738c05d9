/*
 * Plain launch intent for A01_WelcomeActivity with no extras or flags, unlike Show_A01_Intent,
 * which adds both.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.modules.home.activities.A01_WelcomeActivity;

public class Show_A01_WelcomeIntent extends Intent {

    public Show_A01_WelcomeIntent(Context c) {
        super(c, A01_WelcomeActivity.class);
    }
}

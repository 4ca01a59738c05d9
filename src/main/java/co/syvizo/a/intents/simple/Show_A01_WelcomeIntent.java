/*
 * Opens A01_WelcomeActivity with no fragment extra and no flags, unlike Show_A01_Intent.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.home.activities.A01_WelcomeActivity;

public class Show_A01_WelcomeIntent extends Intent {
    public Show_A01_WelcomeIntent(Context c) {
        super(c, A01_WelcomeActivity.class);
    }

}

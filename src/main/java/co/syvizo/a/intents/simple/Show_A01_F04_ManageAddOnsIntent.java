/*
 * Opens A01_WelcomeActivity with the AddOns fragment selected.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;

public class Show_A01_F04_ManageAddOnsIntent extends Show_A01_Intent {

    public Show_A01_F04_ManageAddOnsIntent(Context c) {
        super(c, FragmentIdentifier.AddOns);
    }
}

/*
 * Launch intent for A01_WelcomeActivity that selects the AddOns fragment identifier.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;

public class Show_A01_F04_ManageAddOnsIntent extends Show_A01_Intent {
    public Show_A01_F04_ManageAddOnsIntent(Context c) {
        super(c, FragmentIdentifier.AddOns);
    }
}

/*
 * Launch intent for A01_WelcomeActivity that selects the Welcome fragment identifier.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;

public class Show_A01_F01_Welcome extends Show_A01_Intent {
    public Show_A01_F01_Welcome(Context c) {
        super(c, FragmentIdentifier.Welcome);
    }
}

/*
 * Launch intent for A01_WelcomeActivity that selects the LearningSuccess fragment identifier.
 */
package co.syvizo.modules.ccc.intents.simple;

import android.content.Context;

public class Show_A01_F03_LearningSuccess extends Show_A01_Intent {
    public Show_A01_F03_LearningSuccess(Context c) {
        super(c, FragmentIdentifier.LearningSuccess);
    }
}

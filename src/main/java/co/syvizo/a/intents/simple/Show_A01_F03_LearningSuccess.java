/*
 * Opens A01_WelcomeActivity with the LearningSuccess fragment selected in the extras.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;

public class Show_A01_F03_LearningSuccess extends Show_A01_Intent {

    public Show_A01_F03_LearningSuccess(Context c) {
        super(c, Show_A01_Intent.FragmentIdentifier.LearningSuccess);
    }
}

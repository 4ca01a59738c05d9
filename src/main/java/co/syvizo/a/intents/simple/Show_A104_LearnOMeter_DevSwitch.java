/*
 * Opens A104_LearnOMeter_DevSwitch with no extras; the context only supplies the package of the
 * target component.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.learnometer.activites.A104_LearnOMeter_DevSwitch;

public class Show_A104_LearnOMeter_DevSwitch extends Intent {

    public Show_A104_LearnOMeter_DevSwitch(Context c) {
        super(c, A104_LearnOMeter_DevSwitch.class);
    }

}

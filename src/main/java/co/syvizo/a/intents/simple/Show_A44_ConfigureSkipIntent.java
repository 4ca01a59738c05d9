/*
 * Builds an explicit Intent that opens A44_ExtConfig_SkipBehaviourActivity, with no extras or
 * flags attached.
 */
package co.syvizo.a.intents.simple;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.addons.impl.lsext.activities.A44_ExtConfig_SkipBehaviourActivity;

public class Show_A44_ConfigureSkipIntent extends Intent {

    public Show_A44_ConfigureSkipIntent(Context c) {
        super(c, A44_ExtConfig_SkipBehaviourActivity.class);
    }
}

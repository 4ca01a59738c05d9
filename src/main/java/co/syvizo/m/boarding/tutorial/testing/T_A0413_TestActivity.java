/*
 * Extends the final multiple-choice step screen so that, once the parent's onCreate completes, it
 * sets the LOCK add-on active via AddOnPropertyDao and then calls LssDebugCommand.forceLockscreen
 * with the application context, in that order.
 */
package co.syvizo.m.boarding.tutorial.testing;

import android.os.Bundle;

import co.syvizo.alg.intent.LssDebugCommand;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.boarding.tutorial.activities.A0413_LockScreenTutorial_MultipleChoice_StepFinal;
import co.syvizo.m.addons.data.AddOnPropertyDao;

public class T_A0413_TestActivity extends A0413_LockScreenTutorial_MultipleChoice_StepFinal {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AddOnPropertyDao.ActivationProperty.setAddonActive(AddOnIdentifier.LOCK, true);
        LssDebugCommand.forceLockscreen(getApplicationContext());
    }


}

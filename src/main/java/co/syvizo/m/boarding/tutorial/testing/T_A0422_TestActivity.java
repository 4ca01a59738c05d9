/*
 * Extends the flashcard step-two screen so that, once the parent's onCreate completes, it sets the
 * LOCK add-on active via AddOnPropertyDao and then calls LssDebugCommand.forceLockscreen with the
 * application context, in that order.
 */
package co.syvizo.m.boarding.tutorial.testing;

import android.os.Bundle;

import co.syvizo.alg.intent.LssDebugCommand;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.boarding.tutorial.activities.A0422_LockScreenTutorial_Flashcard_StepTwo;
import co.syvizo.m.addons.data.AddOnPropertyDao;

public class T_A0422_TestActivity extends A0422_LockScreenTutorial_Flashcard_StepTwo {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AddOnPropertyDao.ActivationProperty.setAddonActive(AddOnIdentifier.LOCK, true);
        LssDebugCommand.forceLockscreen(getApplicationContext());
    }

}

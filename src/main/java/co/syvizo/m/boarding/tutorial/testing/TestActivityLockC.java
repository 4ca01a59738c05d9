package co.syvizo.m.boarding.tutorial.testing;

import android.os.Bundle;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.alg.intent.LockscreenServiceCommand;
import co.syvizo.m.boarding.tutorial.activities.TutorialActivityLockMultipleC;

/**
 * Test run of {@link TutorialActivityLockMultipleC}.
 *
 * This test will emulate a lock screen.
 *
 * Note: 
 * LockscreenServiceCommand.CmdType.Force_Lockscreen.sendNow(getApplicationContext());
 * will fire an intent which will show the lockscreen.
 *
 */
public class TestActivityLockC  extends TutorialActivityLockMultipleC {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lock add-on is marked installed before the lockscreen is forced, so that state is
        // already set when the command is sent.
        AddOnIdentifier.LOCK.setInstalled();

        LockscreenServiceCommand.CmdType.Force_Lockscreen.sendNow(getApplicationContext());
    }
}

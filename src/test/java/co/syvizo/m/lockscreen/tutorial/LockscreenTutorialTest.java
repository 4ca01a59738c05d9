/*
 * Builds the lock-screen tutorial's first and last steps under Robolectric and checks, through the
 * shadow application, which service the first one starts and that the last one finishes on its
 * button.
 */
package co.syvizo.m.lockscreen.tutorial;

import android.app.Application;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.lockscreen.tutorial.activities.LockscreenTutorialActivity_MultipleStepA;
import co.syvizo.m.lockscreen.tutorial.activities.LockscreenTutorialActivity_MultipleStepC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock-screen tutorial: its first screen readies the tutorial lock screen, its last closes on
 * "got it".
 */
@RunWith(RobolectricTestRunner.class)
public class LockscreenTutorialTest {

    @Test
    public void theFirstStepStartsTheTutorialLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LockscreenTutorialActivity_MultipleStepA.class).setup();

        Intent service = null;
        // getNextStartedService removes each started service intent in turn, so the loop drains
        // the queue and keeps the last one; the assertion is about the most recent start, not the
        // first.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            service = next;
        }
        assertNotNull(service);
        assertEquals(LockScreenService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void gotItClosesTheLastStep() {
        LockscreenTutorialActivity_MultipleStepC activity = Robolectric.buildActivity(LockscreenTutorialActivity_MultipleStepC.class).setup().get();
        // A tap on the got-it text is all it takes for the step to finish; no other input is
        // given.
        activity.findViewById(R.id.activity_tutorial_lock_multiple_c_gotItTextView).performClick();
        assertTrue(activity.isFinishing());
    }
}

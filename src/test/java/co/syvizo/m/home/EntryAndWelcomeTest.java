/*
 * Covers the launcher's routing and the home screen. EntryActivity reads the onboarding step from
 * BubblesPreferences. With the step at FINISHED it starts WelcomeActivity and finishes itself; on
 * a fresh start it starts whatever intent the current step yields. The home case marks onboarding
 * finished first, then checks the pager's three tabs and that the add-packs button leads to the
 * marketplace.
 */
package co.syvizo.m.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EntryAndWelcomeTest {

    @Test
    public void launcherSendsAReturningUserHome() {
        // The step is set before the launcher is built, because the launcher routes while it is
        // being set up.
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);

        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void launcherSendsAFirstStartIntoOnboarding() {
        // No step is set here, so the expected target comes from whatever step BubblesPreferences
        // reports, and only the components are compared.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();

        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(BubblesPreferences.getCurrentStep().getIntent(entry).getComponent(), next.getComponent());
    }

    @Test
    public void homeShowsItsTabsAndAddPacksOpensTheMarketplace() {
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
        WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        ViewPager pager = (ViewPager) home.findViewById(R.id.activity_welcome_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        View addPacks = home.findViewById(R.id.fragment_welcome_addPacksBtn);
        assertNotNull(addPacks);

        addPacks.performClick();
        ShadowActivity shadow = shadowOf(home);
        Intent next = shadow.getNextStartedActivity();
        // The click may start more than one activity, so started intents are drained in order
        // until the marketplace one turns up; running out leaves null and fails the check below.
        while (next != null && !QuizletMarketPlaceActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadow.getNextStartedActivity();
        }
        assertNotNull(next);
    }
}

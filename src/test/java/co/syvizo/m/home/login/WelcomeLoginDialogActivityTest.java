/*
 * Opens the welcome login dialog twice, leaving the first instance paused and stopped beneath the
 * second. Choosing the pupil role on the second one must move its pager to the registration page
 * at index 1.
 */
package co.syvizo.m.home.login;

import android.support.v4.view.ViewPager;

import co.syvizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The welcome login flow: choosing a role leads to the registration page.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLoginDialogActivityTest {

    @Test
    public void aSecondOpeningLeadsFromTheRoleToRegistration() {
        // the first one stays below the second, stopped
        Robolectric.buildActivity(WelcomeLoginDialogActivity.class).setup().pause().stop();
        WelcomeLoginDialogActivity second = Robolectric.buildActivity(WelcomeLoginDialogActivity.class).setup().get();

        second.findViewById(R.id.welcome_login_checkbox_pupil).performClick();
        // Advances the main looper by 3000 ms of simulated time, so work the click delays has run
        // before the pager's current page is read.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);

        assertEquals(1, ((ViewPager) second.findViewById(R.id.welcome_login_view_pager)).getCurrentItem());
    }
}

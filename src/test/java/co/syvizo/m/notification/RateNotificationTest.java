/*
 * Delivers the rate-us request to the show receiver twice and checks it posts only the first time.
 * Then the rate screen's button must open a store details link and close the screen, or just close
 * it when no activity can take the link.
 */
package co.syvizo.m.notification;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.notification.activities.HandleRateUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateNotificationTest {

    @Test
    public void rateNotificationIsShownOnceAndItsRateButtonOpensTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same intent is used for both deliveries; its NOTIFICATION_TYPE extra picks the
        // rate-us notification.
        Intent show = new Intent(app, ShowNotificationReceiver.class)
                .putExtra(ShowNotificationReceiver.NOTIFICATION_TYPE, NotificationAlarmDepending.RateUs);

        new ShowNotificationReceiver().onReceive(app, show);
        assertEquals(1, shadowOf(manager).size());
        // Clearing the first notification makes the second delivery's count start at zero.
        manager.cancelAll();
        new ShowNotificationReceiver().onReceive(app, show);
        assertEquals(0, shadowOf(manager).size());

        HandleRateUsActivity activity = Robolectric.buildActivity(HandleRateUsActivity.class).setup().get();
        activity.findViewById(R.id.rate_app_rate_btn).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("market://details"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateButtonWithoutAStoreAppClosesTheScreen() {
        // With activity checking on, Robolectric's startActivity throws when no activity resolves
        // the intent, as on a device without a store app; the button must still finish the screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HandleRateUsActivity activity = Robolectric.buildActivity(HandleRateUsActivity.class).setup().get();
        activity.findViewById(R.id.rate_app_rate_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}

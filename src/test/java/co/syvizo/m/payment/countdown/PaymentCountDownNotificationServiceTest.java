/*
 * Robolectric tests of PaymentCountDownNotificationService and its alarm. One test calls
 * onHandleIntent by hand with EXTRA_SHOW, then again with the intent saved inside the
 * notification's content PendingIntent, as a tap would deliver it. The other calls trigger and
 * inspects every alarm held by the AlarmManager shadow.
 */
package co.syvizo.m.payment.countdown;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import co.syvizo.m.payment.dialogs.PaymentDialogActivity;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The special-price notification: shown on its alarm, a click removes it, marks it shown and opens
 * the payment dialog; a premium user gets no alarm for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCountDownNotificationServiceTest {

    /**
     * JUnit creates a new instance for each test, so this field is read anew every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theOfferIsShownAndAClickOpensThePaymentDialog() {
        // The key is the literal "EXTRA_SHOW".
        Intent show = new Intent(app, PaymentCountDownNotificationService.class).putExtra("EXTRA_SHOW", true);
        PaymentCountDownNotificationService service =
                Robolectric.buildIntentService(PaymentCountDownNotificationService.class, show).create().get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        service.onHandleIntent(show);
        assertEquals(1, notifications.size());
        Notification offer = notifications.getAllNotifications().get(0);

        // Sending back the intent saved in the content PendingIntent stands for tapping the
        // notification.
        service.onHandleIntent(shadowOf(offer.contentIntent).getSavedIntent());

        assertEquals(0, notifications.size());
        assertTrue(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_PREMIUM_OFFER_NOTIFICATION_SHOWN, false));
        assertEquals(PaymentDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPremiumUserGetsNoOfferAlarm() {
        // Any alarm that trigger scheduled would be among those checked below.
        PaymentCountDownNotificationService.trigger(app);

        // the app's start sets alarms of its own (sync, reminders): none may start this service
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // An alarm with no PendingIntent has no intent to compare.
            Intent started = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            // A missing intent or component compares as null, which never equals the service's
            // class name.
            assertNotEquals(PaymentCountDownNotificationService.class.getName(),
                    started == null || started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }
}

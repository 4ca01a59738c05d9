/*
 * Follows the share-us notification from scheduling to sharing. The schedule receiver is delivered
 * before and after fifty rounds are stored, and the scheduled alarms are searched for one that
 * carries the share notification type. That alarm's saved intent is handed straight to the show
 * receiver. Both the notification's share action and the screen opened by its content intent must
 * start a chooser whose text carries the campaign marker.
 */
package co.syvizo.m.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.enums.PuzzleSolutionType;
import co.syvizo.m.alg.enums.PuzzleType;
import co.syvizo.m.alg.round_dao.PuzzleMathRoundDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.notification.activities.HandleShareAppActivity;
import co.syvizo.m.notification.share.ShareAppNotificationShareReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share-us notification: scheduled once the user has played 50 lock or loading screen rounds,
 * shown by the alarm's receiver; its share button and its screen share the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scans every alarm the shadow alarm manager holds, reads the intent saved in its pending
     * intent, and returns the first whose notification type is ShareApp, or null when none is.
     */
    private Intent shareAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (fired.getSerializableExtra(ShowNotificationReceiver.NOTIFICATION_TYPE) == NotificationAlarmDepending.ShareApp) {
                return fired;
            }
        }
        return null;
    }

    /**
     * Fails unless the intent is a chooser, then returns the text of the intent it wraps.
     */
    private static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void afterFiftyRoundsTheShareNotificationIsScheduledShownAndSharesTheApp() {
        // Delivered before any rounds exist, the schedule receiver must schedule no share alarm.
        new ScheduleNotificationReceiver().onReceive(app, new Intent(app, ScheduleNotificationReceiver.class));
        assertNull("not before 50 rounds", shareAlarm());
        // Fifty solved lock-screen addition rounds are stored, the count the share notification
        // waits for.
        for (int i = 0; i < 50; i++) {
            PuzzleMathRound round = PuzzleMathRound.create(PuzzleMode.LOCK_SCREEN);
            round.setType(PuzzleType.ADDITION);
            round.setSolutionType(PuzzleSolutionType.SOLVED);
            PuzzleMathRoundDao.create(round);
        }
        new ScheduleNotificationReceiver().onReceive(app, new Intent(app, ScheduleNotificationReceiver.class));

        // The alarm's saved intent goes to the show receiver directly instead of waiting for the
        // alarm to fire.
        new ShowNotificationReceiver().onReceive(app, shareAlarm());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.s1191_share_us_notification_title), shadowOf(shown).getContentTitle().toString());

        // actions[1] is the share button; its receiver removes the notification and starts the
        // share chooser from the application.
        new ShareAppNotificationShareReceiver().onReceive(app, shadowOf(shown.actions[1].actionIntent).getSavedIntent());
        assertEquals(0, shadowOf(manager).size());
        assertTrue(sharedText(shadowOf(app).getNextStartedActivity()).contains("utm_campaign=sn"));

        // The screen gets the notification's content intent; its share button starts the same kind
        // of chooser and then closes the screen.
        Activity screen = Robolectric.buildActivity(HandleShareAppActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        screen.findViewById(R.id.share_app_btn).performClick();
        assertTrue(sharedText(shadowOf(screen).getNextStartedActivity()).contains("utm_campaign=sn"));
        assertTrue(screen.isFinishing());
    }
}

package co.syvizo.m.checkpoints;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.ItemLearningStateChangedListener;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.init.FreshStart;
import co.syvizo.m.checkpoints.activities.CheckpointActivity;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.checkpoints.notification.CheckPointNotificationBroadCastReceiver;
import co.syvizo.m.checkpoints.notification.CheckPointNotificationDismissReceiver;
import co.syvizo.m.practice.PracticeFixtures;

import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkpoints: a learned item gets an alarm 22 hours on; when it is due the alarm's receiver
 * shows the notification, whose tap opens the checkpoint and whose dismissal goes to its
 * receiver; the checkpoint screen judges the typed answer and stores the round.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckpointJobTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Application app;
    private VocabularyItem item;

    @Before
    public void setUp() throws Exception {
        app = FreshStart.run();
        ShadowLooper.idleMainLooper();
        PracticeFixtures.installPack(801, "Animals", "Hund", "dog");
        item = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(801).get(0);
    }

    private static void makeCheckpointsDue() throws Exception {
        UpdateBuilder<CheckPointItem, Integer> update = DaoManager.getCheckPointItemDao().updateBuilder();
        update.updateColumnValue("createdAt_device", System.currentTimeMillis() - DAY);
        update.update();
    }

    @Test
    public void aLearnedItemIsScheduledAndItsNotificationOpensTheCheckpoint() throws Exception {
        long now = System.currentTimeMillis();
        ItemLearningStateChangedListener.CompoundListener.create(app).onItemLearned(item);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CheckPointNotificationBroadCastReceiver.class.getName(), fired.getComponent().getClassName());
        assertTrue("22 hours on", alarm.triggerAtTime >= now + 22 * 60 * 60 * 1000L);
        assertEquals("not due before", 0, CheckpointItemDao.countActive());

        makeCheckpointsDue();
        new CheckPointNotificationBroadCastReceiver().onReceive(app, fired);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());

        Intent dismissed = shadowOf(shown.get(0).deleteIntent).getSavedIntent();
        assertEquals(CheckPointNotificationDismissReceiver.class.getName(), dismissed.getComponent().getClassName());
        new CheckPointNotificationDismissReceiver().onReceive(app, dismissed);

        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(tapped);
        ShadowLooper.idleMainLooper();
        Intent opened = null;
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            opened = started;
        }
        assertNotNull(opened);
        assertEquals("the checkpoint is on top", CheckpointActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theCheckpointJudgesTheTypedAnswerAndStoresTheRound() throws Exception {
        ItemLearningStateChangedListener.CompoundListener.create(app).onItemLearned(item);
        makeCheckpointsDue();

        CheckpointActivity activity = Robolectric.buildActivity(CheckpointActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.keyboard_game_input_box_editTextView)).setText("Hund");
        activity.findViewById(R.id.keyboard_game_input_box_okButton).performClick();
        ShadowLooper.idleMainLooper();

        TextView shownAnswer = (TextView) activity.findViewById(R.id.keyboard_game_result_correct_userAnswerTextView);
        assertNotNull("the correct result is shown", shownAnswer);
        assertEquals("Hund", shownAnswer.getText().toString());

        List<PuzzleKeyboardRound> rounds = DaoManager.getPuzzleCheckpointRoundDao().queryForAll();
        assertEquals(1, rounds.size());
        assertEquals(PuzzleMode.CHECK_POINT, rounds.get(0).getMode());
        assertEquals(PuzzleKeyboardRound.CheckpointResult.Correct, rounds.get(0).isCorrect());
    }
}

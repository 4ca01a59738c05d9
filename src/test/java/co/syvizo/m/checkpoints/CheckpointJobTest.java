/*
 * Drives the checkpoint flow under Robolectric by calling the app's own listener, receivers and
 * activity directly, then checking the shadow alarm manager, the notification manager, recorded
 * activity starts and the stored rounds. Each test installs a one-item pack through
 * PracticeFixtures and looks the item up by teaching order. It then reports the item as learned
 * through the compound listener. A checkpoint is made due by moving the createdAt_device column of
 * the stored checkpoint rows 24 hours into the past, so no test waits for real time. Each test
 * uses its own pack id (801, 802, 803).
 */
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
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.alg.rounds.PuzzleKeyboardRound;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.checkpoints.activities.CheckpointActivity;
import co.syvizo.m.checkpoints.helper.DebugCheckpointSchedulerHelper;
import co.syvizo.m.checkpoints.model.CheckPointItem;
import co.syvizo.m.checkpoints.model.CheckpointItemDao;
import co.syvizo.m.checkpoints.notification.CheckPointNotificationBroadCastReceiver;
import co.syvizo.m.checkpoints.notification.CheckPointNotificationDismissReceiver;
import co.syvizo.m.practice.PracticeFixtures;

import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkpoints: a learned item gets an alarm 22 hours on; when it is due the alarm's receiver
 * shows the notification, whose dismissal goes to its receiver and whose tap opens the
 * checkpoint; the checkpoint judges the typed answer and stores the round.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckpointJobTest {

    @Test
    public void aLearnedItemIsScheduledNotifiedAndReviewed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs any work already queued on the main looper before the fixture writes, so that work
        // does not interleave with the steps below.
        ShadowLooper.idleMainLooper();
        PracticeFixtures.installPack(801, "Animals", "Hund", "dog");
        // The fixture pack holds one item, so index 0 is that item.
        VocabularyItem item = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(801).get(0);

        // Taken before the item is learned, so any trigger time computed afterwards is at least
        // now plus 22 hours, which is 79,200,000 ms.
        long now = System.currentTimeMillis();
        // Learning the item is what is expected to set the checkpoint alarm and store the
        // checkpoint row that the steps below read and rewrite.
        ItemLearningStateChangedListener.CompoundListener.create(app).onItemLearned(item);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Scans every scheduled alarm and keeps the last one whose PendingIntent targets the
        // checkpoint receiver, so alarms aimed at other components are ignored.
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (CheckPointNotificationBroadCastReceiver.class.getName().equals(shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) {
                alarm = scheduled;
            }
        }
        assertNotNull("the checkpoint alarm", alarm);
        // This is the intent the alarm would deliver, and it is kept so the receiver can be called
        // with it below.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertTrue("22 hours on", alarm.triggerAtTime >= now + 22 * 60 * 60 * 1000L);
        // Right after learning, no checkpoint counts as active, because its time has not come yet.
        assertEquals("not due before", 0, CheckpointItemDao.countActive());

        // The builder has no where clause, so the update rewrites createdAt_device on every
        // checkpoint row to 24 hours back, past the 22-hour mark. The column name must match the
        // stored column exactly.
        UpdateBuilder<CheckPointItem, Integer> due = DaoManager.getCheckPointItemDao().updateBuilder();
        due.updateColumnValue("createdAt_device", now - 24 * 60 * 60 * 1000L);
        due.update();
        // Calls the receiver directly with the alarm's intent instead of advancing the clock.
        new CheckPointNotificationBroadCastReceiver().onReceive(app, fired);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());

        // The deleteIntent is what is sent when the notification is swiped away. The test checks
        // that it targets the dismiss receiver and then runs that receiver with it.
        Intent dismissed = shadowOf(shown.get(0).deleteIntent).getSavedIntent();
        assertEquals(CheckPointNotificationDismissReceiver.class.getName(), dismissed.getComponent().getClassName());
        new CheckPointNotificationDismissReceiver().onReceive(app, dismissed);

        // Clears the recorded starts so the loop below sees only activities started by the tap.
        shadowOf(app).clearNextStartedActivities();
        // The content intent is a broadcast, so the tap reaches the checkpoint screen only after
        // the looper delivers it and its receiver starts the activity.
        app.sendBroadcast(shadowOf(shown.get(0).contentIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        Intent opened = null;
        // Drains every recorded start and keeps the last one that targets CheckpointActivity.
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            if (CheckpointActivity.class.getName().equals(started.getComponent().getClassName())) {
                opened = started;
            }
        }
        assertNotNull("the tap opens the checkpoint", opened);

        // The screen is built from the exact intent the tap produced. setup() runs it through
        // create, start and resume.
        CheckpointActivity checkpoint = Robolectric.buildActivity(CheckpointActivity.class, opened).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) checkpoint.findViewById(R.id.keyboard_game_input_box_editTextView)).setText(item.getAnswerWithPreAndPostfix());
        checkpoint.findViewById(R.id.keyboard_game_input_box_okButton).performClick();
        ShadowLooper.idleMainLooper();

        // After a correct answer, the correct-result view repeats what was typed.
        TextView shownAnswer = (TextView) checkpoint.findViewById(R.id.keyboard_game_result_correct_userAnswerTextView);
        assertEquals(item.getAnswerWithPreAndPostfix(), shownAnswer.getText().toString());
        // The last row returned is taken as the round this answer stored.
        List<PuzzleKeyboardRound> rounds = DaoManager.getPuzzleCheckpointRoundDao().queryForAll();
        PuzzleKeyboardRound round = rounds.get(rounds.size() - 1);
        assertEquals(PuzzleMode.CHECK_POINT, round.getMode());
        assertEquals(PuzzleKeyboardRound.CheckpointResult.Correct, round.isCorrect());
    }

    @Test
    public void aWrongAnswerStoresTheFlooredProficiencyOnItsRound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        PracticeFixtures.installPack(802, "Animals", "Hund", "dog");
        VocabularyItem item = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(802).get(0);
        // Proficiency and long-term proficiency are both set to 12 before learning, so the wrong
        // answer starts from a known value.
        VocabularyKnowledge knowledge = VocabularyKnowledgeDao.tryFindKnowledge(item);
        knowledge.setProficiency(12);
        knowledge.setLongTermProficiency(12);
        VocabularyKnowledgeDao.updateKnowledge(knowledge);
        ItemLearningStateChangedListener.CompoundListener.create(app).onItemLearned(item);
        UpdateBuilder<CheckPointItem, Integer> due = DaoManager.getCheckPointItemDao().updateBuilder();
        due.updateColumnValue("createdAt_device", System.currentTimeMillis() - 24 * 60 * 60 * 1000L);
        due.update();

        // Opens the checkpoint directly with its own intent, skipping the alarm and the
        // notification.
        CheckpointActivity checkpoint = Robolectric.buildActivity(CheckpointActivity.class, CheckpointActivity.getIntent(app)).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) checkpoint.findViewById(R.id.keyboard_game_input_box_editTextView)).setText("Katze");
        checkpoint.findViewById(R.id.keyboard_game_input_box_okButton).performClick();
        ShadowLooper.idleMainLooper();
        // the user rules the unsure answer wrong
        checkpoint.findViewById(R.id.keyboard_game_result_inconclusive_incorrectButton).performClick();
        ShadowLooper.idleMainLooper();

        List<PuzzleKeyboardRound> rounds = DaoManager.getPuzzleCheckpointRoundDao().queryForAll();
        PuzzleKeyboardRound round = rounds.get(rounds.size() - 1);
        assertEquals(PuzzleKeyboardRound.CheckpointResult.Wrong, round.isCorrect());
        // Clearing the DAO's object cache makes queryForId read the database row rather than an
        // instance the activity may still hold in memory.
        DaoManager.getPuzzleVocabularyRoundDao().clearObjectCache();
        PuzzleVocabularyRound stored = DaoManager.getPuzzleVocabularyRoundDao().queryForId(round.getPuzzleVocabularyRound().getId());
        // The wrong answer lowers proficiency from 12 to 8 in the knowledge row. The same 8 must
        // be stored as the end proficiency of the vocabulary round linked to the checkpoint round.
        assertEquals(8.0, VocabularyKnowledgeDao.tryFindKnowledge(item).getProficiency(), 0.001);
        assertEquals(8.0, stored.getEndProficiency(), 0.001);
    }

    @Test
    public void theDebugSchedulerStoresItsCheckpointsAsDue() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        PracticeFixtures.installPack(803, "Animals", "Hund", "dog");

        // Asks the debug scheduler for exactly one checkpoint.
        DebugCheckpointSchedulerHelper.scheduleRandomCheckpoints(app, 1);

        // The first test counts 0 right after learning; here the count is 1 at once, because this
        // scheduler stores its checkpoint already due.
        assertEquals("due when its alarm fires", 1, CheckpointItemDao.countActive());
    }
}

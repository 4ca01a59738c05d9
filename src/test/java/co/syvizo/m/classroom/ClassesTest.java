/*
 * Tests classes kept only in the local database, built from ServerClassObject builders with no
 * server involved. The screen tests build the member list and invite screens from the intents they
 * create, and follow clicks through recorded activity starts. The merge tests pass a newer server
 * object to SemperClassMerge.mergeClass, then check the stored class, its goals and the posted
 * notifications. Before each test the last migration version is recorded as applied.
 */
package co.syvizo.m.classroom;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.migration.MigrationPool;
import co.syvizo.m.classroom.activities.ClassInviteActivity;
import co.syvizo.m.classroom.activities.ClassMatesListActivity;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.misc.GoalJson;
import co.syvizo.m.classroom.sync.requests.merge.SemperClassMerge;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.Goal_ClassDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.preferences.android.IntegerPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Classes stored on the device: the member list shows the class, its invite screen shows and
 * shares the class code, and a change the server reports for a class is merged into it and
 * announced by a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    @Before
    public void migrated() {
        IntegerPreference.MIGRATION_VERSION.set(MigrationPool.getLastVersionNumber());
    }

    /**
     * Returns the builder unbuilt so a test can add packs and goals first. The code is "K" plus
     * the id, so 501 gives "K501".
     */
    private static ServerClassObject.Builder serverClass(int id, String title) {
        return new ServerClassObject.Builder().setId(id).setTitle(title).setCode("K" + id)
                .setShareUrl("https://classes.sharelinks.example/c/K" + id).setOwner("teacher@school.example")
                .setTeacherName("Ms Teacher").setTeacherEmail("teacher@school.example")
                .setCreatedAt("2026-01-01").setUpdatedAt("2026-01-01");
    }

    private static SemperClass stored(ServerClassObject serverClass) {
        SemperClass semperClass = new SemperClass(serverClass);
        semperClass.store();
        return semperClass;
    }

    @Test
    public void theMemberListShowsTheClassAndItsInviteScreenSharesTheCode() {
        stored(serverClass(501, "French 5b").build());

        ClassMatesListActivity members = Robolectric.buildActivity(ClassMatesListActivity.class,
                ClassMatesListActivity.createIntent(RuntimeEnvironment.getApplication(), 501)).setup().get();
        assertEquals("French 5b", ((TextView) members.findViewById(R.id.activity_class_memberlist_classTitle)).getText().toString());

        // The floating button starts the invite screen, which shows the class code.
        members.findViewById(R.id.activity_class_memberlist_fab).performClick();
        Intent start = shadowOf(members).getNextStartedActivity();
        ClassInviteActivity activity = Robolectric.buildActivity(ClassInviteActivity.class, start).setup().get();
        assertEquals("K501", ((TextView) activity.findViewById(R.id.activity_class_invite_classCodePreview)).getText().toString());

        // Sharing starts a chooser, and the ACTION_SEND intent wrapped inside it carries the
        // class's share URL in its text.
        activity.findViewById(R.id.activity_class_invite_shareBtn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://classes.sharelinks.example/c/K501"));
    }

    @Test
    public void theInviteScreenOfAClassNoLongerStoredCloses() {
        stored(serverClass(503, "German").build());
        ClassMatesListActivity members = Robolectric.buildActivity(ClassMatesListActivity.class,
                ClassMatesListActivity.createIntent(RuntimeEnvironment.getApplication(), 503)).setup().get();
        // The button is clicked while the class is stored. The class is then deleted before the
        // invite screen is built, so the screen finds no class and finishes itself.
        members.findViewById(R.id.activity_class_memberlist_fab).performClick();
        SemperClass.delete(503);

        Intent start = shadowOf(members).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(ClassInviteActivity.class, start).setup().get().isFinishing());
    }

    @Test
    public void aNewTitleFromTheServerIsMergedAndAnnounced() {
        stored(serverClass(502, "Spanish").build());
        Context context = RuntimeEnvironment.getApplication();

        // The server object differs only by title. mergeClass returns the merged class and also
        // writes it to the database, as the next two asserts check.
        SemperClass merged = new SemperClassMerge(context).mergeClass(serverClass(502, "Spanish 6a").build());

        assertEquals("Spanish 6a", merged.getTitle());
        assertEquals("Spanish 6a", SemperClass.tryFindById(502).getTitle());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The title change produces exactly one notification.
        assertEquals(1, posted.size());
    }

    @Test
    public void aGoalTheServerDropsIsRemovedAndTheOtherGoalOfItsPackStays() {
        // Pack 7301 is tied to the class in both places: in the server object's pack ids and in
        // the local pack–class relation.
        Pack pack = new Pack(7301);
        pack.setTitle("Verbs");
        PackDao.createOrUpdate(pack);
        SemperClass semperClass = stored(serverClass(503, "German").addPackId(7301).build());
        Pack_ClassDao.createRelation(pack, semperClass);
        // Ten days ahead is 10 × 86,400,000 = 864,000,000 ms.
        long deadline = System.currentTimeMillis() + 10 * 86400000L;
        Goal_ClassDao.create(new LearningGoal(pack, deadline), semperClass);
        // A second goal for the same pack, one day later than the first.
        Goal_ClassDao.create(new LearningGoal(pack, deadline + 86400000L), semperClass);
        // The server reports only the goal with the first deadline.
        GoalJson kept = new GoalJson();
        kept.packId = 7301;
        kept.deadline = deadline;

        new SemperClassMerge(RuntimeEnvironment.getApplication()).mergeClass(serverClass(503, "German").addPackId(7301).addGoal(kept).build());

        // Only the goal whose deadline the server kept stays active. The other is removed even
        // though it belongs to the same pack.
        List<LearningGoal> goals = Goal_ClassDao.getActiveGoalsFor(semperClass);
        assertEquals(1, goals.size());
        assertEquals(deadline, goals.get(0).getDeadline());
    }
}

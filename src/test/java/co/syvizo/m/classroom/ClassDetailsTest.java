/*
 * Exercises ClassDetailsActivity on classes written straight into the local database by stored(),
 * with no server involved. The first test posts a title-changed notification, runs its click
 * receiver, builds the details screen and follows its members and leave buttons. The second covers
 * the teacher-confirm dialog, the editor's add-packs button and an id that was never stored.
 * started() and toolbarButton() locate a recorded activity start by screen and a toolbar button by
 * position. Before each test the last migration version is recorded as applied.
 */
package co.syvizo.m.classroom;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.migration.MigrationPool;
import co.syvizo.m.classroom.activities.ClassDetailsActivity;
import co.syvizo.m.classroom.activities.ClassMatesListActivity;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.dialog.ClassLeaveDialog;
import co.syvizo.m.classroom.dialog.ClassTeacherConfirmDialog;
import co.syvizo.m.classroom.notification.ClassNotification;
import co.syvizo.m.classroom.notification.update.ClassUpdateNotificationClickedReceiver;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;
import co.syvizo.m.preferences.android.IntegerPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The details screen of a class stored on the device, opened from the class's update notification:
 * it shows the class and its teacher, and its buttons lead to the members and to leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassDetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void migrated() {
        IntegerPreference.MIGRATION_VERSION.set(MigrationPool.getLastVersionNumber());
    }

    /**
     * Builds the class from a server-style object whose code is "K" plus the id, so 601 gives
     * "K601". Confirming the teacher happens before store() so the stored row carries it.
     */
    private static SemperClass stored(int id, String title, boolean canEdit, boolean teacherConfirmed) {
        SemperClass semperClass = new SemperClass(new ServerClassObject.Builder().setId(id).setTitle(title).setCode("K" + id)
                .setShareUrl("https://classes.sharelinks.example/c/K" + id).setOwner("teacher@school.example")
                .setTeacherName("Ms Teacher").setTeacherEmail("teacher@school.example").setCanEdit(canEdit)
                .setCreatedAt("2026-01-01").setUpdatedAt("2026-01-01").build());
        if (teacherConfirmed) {
            semperClass.doConfirmTeacher();
        }
        semperClass.store();
        return semperClass;
    }

    /**
     * Consumes recorded starts until one targets the given screen. If none does, the assertion
     * fails with the screen's simple name, and starts of other screens read on the way are lost.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName(), next);
        return next;
    }

    /**
     * The toolbar's first child is taken as the group holding its buttons. The tests use index 0
     * for leave and index 1 for members.
     */
    private static View toolbarButton(Activity details, int index) {
        return ((ViewGroup) ((ViewGroup) details.findViewById(R.id.activity_class_details_classToolbar)).getChildAt(0)).getChildAt(index);
    }

    @Test
    public void theUpdateNotificationOpensTheClassWithItsTeacherMembersAndLeaveButton() {
        stored(601, "Latin 7c", false, true);
        // Posts the notification for class 601, which must already be stored for the screen opened
        // later.
        ClassNotification.TitleChanged.send(app, 601, "Latin 7c");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);

        // the click clears the notification and starts the details through a TaskStackBuilder,
        // whose starts Robolectric does not record: the screen is opened with the same intent
        new ClassUpdateNotificationClickedReceiver().onReceive(app, shadowOf(shown.contentIntent).getSavedIntent());
        // Running the click receiver removes the notification, leaving the manager empty.
        assertEquals(0, shadowOf(manager).size());
        // Built with the same class id the notification carries.
        Intent open = ClassDetailsActivity.createIntent(app, 601);
        Activity details = Robolectric.buildActivity(ClassDetailsActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("Latin 7c", ((Toolbar) details.findViewById(R.id.activity_class_details_actionBarReadonly)).getTitle().toString());
        ViewGroup teacher = (ViewGroup) details.findViewById(R.id.activity_class_details_teacherView);
        assertEquals("Ms Teacher", ((TextView) teacher.getChildAt(0)).getText().toString());
        assertEquals("teacher@school.example", ((TextView) teacher.getChildAt(1)).getText().toString());
        // No packs were attached to the class, so the no-packs hint is shown.
        assertEquals(View.VISIBLE, details.findViewById(R.id.activity_class_details_noPacksInfo).getVisibility());

        // Index 1 opens the member list, which shows the same title.
        toolbarButton(details, 1).performClick();
        Intent members = started(details, ClassMatesListActivity.class);
        Activity list = Robolectric.buildActivity(ClassMatesListActivity.class, members).setup().get();
        assertEquals("Latin 7c", ((TextView) list.findViewById(R.id.activity_class_memberlist_classTitle)).getText().toString());

        // Index 0 brings up the leave dialog rather than starting a screen.
        toolbarButton(details, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ClassLeaveDialog);
    }

    @Test
    public void aNewTeacherIsConfirmedFirstAnEditorAddsPacksAndAGoneClassClosesTheScreen() {
        // With teacherConfirmed false, opening the screen shows the teacher-confirm dialog first.
        stored(602, "Greek", false, false);
        Robolectric.buildActivity(ClassDetailsActivity.class, ClassDetailsActivity.createIntent(app, 602)).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ClassTeacherConfirmDialog);

        // canEdit true makes this user an editor, whose add-packs button starts the pack
        // marketplace screen.
        stored(603, "Maths", true, true);
        Activity editor = Robolectric.buildActivity(ClassDetailsActivity.class, ClassDetailsActivity.createIntent(app, 603)).setup().get();
        editor.findViewById(R.id.activity_class_details_addPacksBtn).performClick();
        started(editor, QuizletMarketPlaceActivity.class);

        // Id 4711 was never stored, so create() alone is enough for the screen to finish itself.
        assertTrue(Robolectric.buildActivity(ClassDetailsActivity.class, ClassDetailsActivity.createIntent(app, 4711)).create().get().isFinishing());
    }
}

/*
 * Checks goal handling against the app's real database and Robolectric's shadowed activities,
 * notification manager and looper. Before each case the migration version is set to the newest,
 * and every goal and knowledge row is removed, so counts and speeds start from nothing. Cases
 * build their data through small helpers: one writes a pack with a term count, one relates packs
 * to a section, and one ties a pack and a deadline to a section as a goal. Notification cases
 * deliver the user-present broadcast by calling the receiver directly. They then fire the
 * notification's pending intents and idle the main looper before reading the results.
 */
package co.syvizo.m.learnometer;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.migration.MigrationPool;
import co.syvizo.m.classroom.sync.requests.ClassUpdateSpiceRequest;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.learnometer.goal.GoalState;
import co.syvizo.m.learnometer.goal.LearningGoalClearType;
import co.syvizo.m.learnometer.goal.LearningSpeedForGoalStatus;
import co.syvizo.m.learnometer.goal.UpdateGoalStateUserPresentReceiver;
import co.syvizo.m.learnometer.goal.activities.GoalsHelpActivity;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.learnometer.goal.database.Goal_SectionDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.setgoal.data.singlegoal.SingleSectionGoalData;
import co.syvizo.m.learnometer.goal.setgoal.activities.SetGoalActivity;
import co.syvizo.m.learnometer.goal.setgoal.dialog.SetGoalDialog;
import co.syvizo.m.learnometer.shoutbar.speedview.SpeedViewGaugeDrawer;
import co.syvizo.m.learnometer.shoutbar.speedview.data.SpeedData;
import co.syvizo.m.learnometer.shoutbar.speedview.data.SpeedometerViewData;
import co.syvizo.m.preferences.android.IntegerPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static co.syvizo.Screens.texts;
import static co.syvizo.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Learning goals: a goal is set on a pack of a section through the set-goal dialog, the
 * learn-o-meter's required speed follows from the goals, and a missed goal is announced by a
 * notification whose buttons reach their receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class GoalsTest {

    /**
     * Milliseconds in one day; deadlines are placed whole days before or after the current clock.
     */
    private static final long DAY = 86400000L;

    /**
     * The stored migration version says the data needs no migration, and no goals or learned
     * items are left to count.
     */
    @Before
    public void migratedWithoutGoals() {
        IntegerPreference.MIGRATION_VERSION.set(MigrationPool.getLastVersionNumber());
        DaoManager.getLearningGoalDao().delete(DaoManager.getLearningGoalDao().queryForAll());
        DaoManager.getVocabularyKnowledgeDao().delete(DaoManager.getVocabularyKnowledgeDao().queryForAll());
    }

    /**
     * Needs at least one pack, since the section is created from packs[0]; the loop then relates
     * every pack, the first included, in the order given.
     */
    private static Section sectionWith(Pack... packs) {
        Section section = SectionDao.createSectionForPack(packs[0]);
        for (Pack pack : packs) {
            Pack_SectionDao.createRelation(pack, section);
        }
        return section;
    }

    /**
     * createOrUpdate lets two cases reuse an id, as 7021 is here, by overwriting the title and the
     * term count; the term count is what the required-speed figures add up.
     */
    private static Pack pack(int id, int terms) {
        Pack pack = new Pack(id);
        pack.setTitle("Pack " + id);
        pack.setNumberOfTerms(terms);
        PackDao.createOrUpdate(pack);
        return pack;
    }

    /**
     * The goal itself holds only pack and deadline; the section link made here is what
     * getActiveGoalsFor and the per-section speed read.
     */
    private static LearningGoal goal(Pack pack, Section section, long deadline) {
        LearningGoal goal = new LearningGoal(pack, deadline);
        Goal_SectionDao.create(goal, section);
        return goal;
    }

    @Test
    public void goalsHelpOpensFromSetGoalScreen() {
        SetGoalActivity activity = Robolectric.buildActivity(SetGoalActivity.class).setup().get();
        activity.findViewById(R.id.activity_set_goal_helpButton).performClick();

        // The intent the help button started is replayed into a new GoalsHelpActivity, so the case
        // covers both the navigation and the screen it lands on.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoalsHelpActivity.class.getName(), next.getComponent().getClassName());
        GoalsHelpActivity help = Robolectric.buildActivity(GoalsHelpActivity.class, next).setup().get();
        assertEquals(help.getString(R.string.activity_goals_help_title), help.getSupportActionBar().getTitle());
    }

    @Test
    public void theSetGoalScreenListsTheSectionsToSetAGoalFor() throws Exception {
        final Section section = sectionWith(pack(7021, 10));
        SetGoalActivity activity = Robolectric.buildActivity(SetGoalActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.activity_set_goal_packsContainer);
        // The list's rows can arrive after setup returns, so the check is polled until the
        // section's title shows among the list's texts.
        waitUntil("the section listed", () -> texts(list).contains(section.getTitle()));
    }

    @Test
    public void aClassUpdateThatEndsWhileTheScreenIsAwayClosesItsProgressDialog() {
        ActivityController<SetGoalActivity> screen = Robolectric.buildActivity(SetGoalActivity.class).setup();
        // The start event shows the progress dialog; the failure is posted while the screen is
        // stopped, so only what the screen does on coming back can close it.
        ClassUpdateSpiceRequest.StartEvent.post(7051, PackInstallContextBase.noContext());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        screen.pause().stop();
        ClassUpdateSpiceRequest.FinishEvent.postFailure(7051, PackInstallContextBase.noContext());
        screen.restart().start().resume();
        assertFalse(progress.isShowing());
    }

    @Test
    public void theSetGoalDialogStoresAGoalForThePackAndTheSpeedNeededFollows() {
        Pack pack = pack(7001, 70);
        Section section = sectionWith(pack);
        Context context = Robolectric.buildActivity(SetGoalActivity.class).setup().get();

        // The dialog is bound to one pack of one section; pressing the positive button stores the
        // goal with the deadline the dialog starts with, without any input.
        SetGoalDialog dialog = new SetGoalDialog(context, new SingleSectionGoalData(pack, section));
        dialog.show();
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

        List<LearningGoal> goals = Goal_SectionDao.getActiveGoalsFor(section);
        assertEquals(1, goals.size());
        assertEquals(pack.getId(), goals.get(0).getPackId());
        assertTrue("a deadline in the future", goals.get(0).getDeadline() > System.currentTimeMillis());
        // Once an active goal exists, the overall required speed has a value.
        assertTrue(LearningSpeedCalculatorUtils.getRequiredLearningSpeed().hasValue());
    }

    @Test
    public void theLearnOMeterShowsTheSpeedNeededForTheUnlearnedTermsUpToTheGoalPack() throws Exception {
        Pack first = pack(7011, 30);
        Pack second = pack(7012, 40);
        // The third pack lies after the goal pack, so its 500 terms never count: 30 + 40 = 70
        // terms are needed, and 70 over the 14 usable days gives 35 a week, checked within 0.1.
        Pack third = pack(7013, 500);
        Section section = sectionWith(first, second, third);
        // 17 days left keep a buffer of 3 days: 70 terms in 2 weeks.
        LearningGoal goal = goal(second, section, System.currentTimeMillis() + 17 * DAY);

        assertEquals(35.0, LearningSpeedCalculatorUtils.getRequiredLearningSpeedForSection(section), 0.1);

        // The gauge's scale starts at 30 words a week; the needed 35 mark 68 degrees of it.
        SpeedData gauge = new SpeedometerViewData(goal).speedData;
        assertEquals(SpeedViewGaugeDrawer.Style.WITH_GOAL, gauge.getStyle());
        assertEquals("30", gauge.getLabelNumbers().first);
        assertEquals(68, gauge.getLeftDegree());
    }

    @Test
    public void goalsPastTheirDeadlineRequireNothing() {
        // A goal a day past its deadline is no longer active: the section needs exactly 0.0, and
        // the overall required speed is empty rather than zero.
        Pack pack = pack(7021, 30);
        Section section = sectionWith(pack);
        goal(pack, section, System.currentTimeMillis() - DAY);

        assertEquals(0.0, LearningSpeedCalculatorUtils.getRequiredLearningSpeedForSection(section), 0.0);
        assertFalse(LearningSpeedCalculatorUtils.getRequiredLearningSpeed().hasValue());
    }

    @Test
    public void withoutLearnedItemsTheCurrentSpeedIsTooEarlyToTell() {
        // The @Before step removed every knowledge row, so nothing is there to measure a speed
        // from, and the on-track quotient is empty too.
        CurrentLearningSpeed speed = LearningSpeedCalculatorUtils.calcCurrentLearningSpeed();
        assertFalse(speed.hasValue());
        assertEquals(GoalState.TOO_EARLY_TO_CALCULATE, speed.getState());
        assertFalse(LearningSpeedCalculatorUtils.calcOnTrackQuotient().hasValue());
    }

    @Test
    public void theStateComparesTheCurrentSpeedWithTheRequiredOne() {
        // With 10 required, 9 is behind, 10 and 19.9 are on track, and 20, twice the required
        // speed, is ahead; on track spans from the required speed up to just under double it.
        assertEquals(LearningSpeedForGoalStatus.BEHIND, LearningSpeedForGoalStatus.getStateFor(9, 10));
        assertEquals(LearningSpeedForGoalStatus.ON_TRACK, LearningSpeedForGoalStatus.getStateFor(10, 10));
        assertEquals(LearningSpeedForGoalStatus.ON_TRACK, LearningSpeedForGoalStatus.getStateFor(19.9, 10));
        assertEquals(LearningSpeedForGoalStatus.AHEAD, LearningSpeedForGoalStatus.getStateFor(20, 10));
    }

    @Test
    public void aMissedGoalIsNotifiedAndItsButtonClearsIt() throws Exception {
        Pack pack = pack(7031, 30);
        Section section = sectionWith(pack);
        LearningGoal goal = goal(pack, section, System.currentTimeMillis() - DAY);
        Context context = RuntimeEnvironment.getApplication();

        // The deadline passed a day ago, so this broadcast, delivered by calling onReceive
        // directly, posts exactly one notification with two action buttons.
        new UpdateGoalStateUserPresentReceiver().onReceive(context, new Intent(Intent.ACTION_USER_PRESENT));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(2, notification.actions.length);

        // The primary button (the last action) clears the goal and removes the notification.
        sendAndIdle(notification.actions[1].actionIntent);
        // The goal row is kept, not deleted: the same id comes back from the table, now marked as
        // cleared by the notification.
        assertEquals(goal.getId(), GoalDao.queryForAll().get(0).getId());
        assertEquals(LearningGoalClearType.BY_NOTIFICATION, GoalDao.queryForAll().get(0).getClearedBy());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertNull("a cleared goal is not announced again", GoalDao.getNextNotClearedGoal());
    }

    @Test
    public void dismissingTheNotificationHoldsTheNextOneBackForADay() throws Exception {
        Pack pack = pack(7041, 30);
        goal(pack, sectionWith(pack), System.currentTimeMillis() - DAY);
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        new UpdateGoalStateUserPresentReceiver().onReceive(context, new Intent(Intent.ACTION_USER_PRESENT));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Sending the delete intent stands for swiping the notification away; cancelAll then
        // empties the shadow manager so the second broadcast's result can be read on its own.
        sendAndIdle(notification.deleteIntent);
        manager.cancelAll();

        new UpdateGoalStateUserPresentReceiver().onReceive(context, new Intent(Intent.ACTION_USER_PRESENT));
        // The second broadcast right after the dismissal posts nothing, yet the goal is still not
        // cleared, so the hold-back applies to the notification and not to the goal.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertNotNull("the goal itself stays to be cleared", GoalDao.getNextNotClearedGoal());
    }

    /**
     * Idling the main looper runs whatever the send posted there, such as the receiver, before the
     * caller reads the database or the notifications.
     */
    private static void sendAndIdle(PendingIntent intent) throws PendingIntent.CanceledException {
        intent.send();
        ShadowLooper.idleMainLooper();
    }
}

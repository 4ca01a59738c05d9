/*
 * Drives the puzzle activities under Robolectric with a maths pack stored through PackDao and
 * switched on per puzzle mode through PackSelectionDao. The lock-screen tests mark onboarding
 * finished and build LockscreenActivity, then read the generated round from currentMilu and the
 * container both_puzzleViewScreen. They go on to raise a bottom-bar skip, or to feed touch events
 * to the root view's touch listener. Other tests build the practice, quiz and loading-screen
 * activities through MiluBaseActivity, check that the puzzle container gets a height when the
 * bottom bar is hidden, and check that a pending migration makes the lock screen reschedule and
 * finish.
 */
package co.syvizo.m.alg.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.UYBComponentInit;
import co.syvizo.m.application.migration.MigrationPool;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.misc.BottomBarConfigBuilder;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.m.alg.rounds.PuzzleMathRound;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.skip.SkipSource;
import co.syvizo.m.alg.skip.events.SkipRequestEvent;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.preferences.android.IntegerPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The puzzle screens: with a maths pack installed for the lock screen, opening it generates a
 * maths round and shows it, and skipping it from the bottom bar writes the round as skipped and
 * closes the screen; practice, quiz and loading screen run the same engine in their own mode.
 */
@RunWith(RobolectricTestRunner.class)
public class LockscreenActivityTest {

    /**
     * Stores one maths pack with the fixed id 900001 and enables it for each given mode; each test
     * passes the modes whose screens it builds.
     */
    private static void installMathsPackFor(PuzzleMode... modes) {
        Pack maths = new Pack(900001);
        maths.setPackType(PackType.Math.getEnumId());
        maths.setTitle("Maths");
        maths.setLegacyMapping("MA");
        PackDao.createOrUpdate(maths);
        for (PuzzleMode mode : modes) {
            PackSelectionDao.enable(maths, mode);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void showsARoundAndASkipIsWrittenAndCloses() {
        installMathsPackFor(PuzzleMode.LOCK_SCREEN);
        // onboarding done: until then the lock screen shows the bubbles tutorial instead of a round
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);

        LockscreenActivity activity = Robolectric.buildActivity(LockscreenActivity.class).setup().get();
        // Runs the round generation and drawing posted to the main looper before the round is
        // read.
        ShadowLooper.idleMainLooper();

        assertNotNull("a round was generated", activity.currentMilu);
        // The round's string form is the failure message, so a wrong round type shows what was
        // made instead.
        assertTrue(String.valueOf(activity.currentMilu.round), activity.currentMilu.round instanceof PuzzleMathRound);
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.both_puzzleViewScreen);
        assertTrue("the puzzle is shown", screen.getChildCount() > 0);
        // every option row is drawn whole: the room the clock takes from the free height leaves the puzzle its own
        ViewGroup rows = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.view_puzzle_view_group_vocab_ls_option_group)).getChildAt(0);
        assertTrue(rows.getChildCount() >= 2);
        for (int i = 0; i < rows.getChildCount(); i++) {
            Rect shown = new Rect();
            // A row counts as whole when getGlobalVisibleRect reports it visible and the visible
            // part is as tall as the row; a clipped row gives a shorter rect.
            assertTrue("row " + i, rows.getChildAt(i).getGlobalVisibleRect(shown) && shown.height() == rows.getChildAt(i).getHeight());
        }

        // Read before the skip, so the check is relative to any rounds already stored.
        long skipsBefore = RoundDao.countSkips();
        SkipRequestEvent.raise(SkipSource.BottomBar);
        // Idles 200 ms of main-looper time, so work the skip posts with a delay up to that time
        // runs before the count and the finish are checked.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);

        assertEquals(skipsBefore + 1, RoundDao.countSkips());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDragUpThatIsCancelledPutsThePuzzleBack() {
        installMathsPackFor(PuzzleMode.LOCK_SCREEN);
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
        LockscreenActivity activity = Robolectric.buildActivity(LockscreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.viewHolder.rootView;
        // The root view's touch listener is taken from its shadow and called directly with touches
        // that land outside the puzzle.
        View.OnTouchListener outside = Shadows.shadowOf(root).getOnTouchListener();
        View screen = activity.findViewById(R.id.both_puzzleViewScreen);

        // a finger drags up outside the puzzle, then the system takes the gesture away
        long down = SystemClock.uptimeMillis();
        // All events share one down time, and x stays at 180 while y goes 500, 400, 300: a drag of
        // 200 px upwards in two moves.
        outside.onTouch(root, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 180, 500, 0));
        outside.onTouch(root, MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 180, 400, 0));
        outside.onTouch(root, MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 180, 300, 0));
        // A translation of more than 10 px either way shows that the drag moves the puzzle
        // container.
        assertTrue("the drag moves the puzzle: " + screen.getTranslationY(), Math.abs(screen.getTranslationY()) > 10);
        outside.onTouch(root, MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_CANCEL, 180, 300, 0));
        // One second of looper time lets any timed return after the cancel complete.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        // Half a pixel of tolerance for the float translation.
        assertEquals(0f, screen.getTranslationY(), 0.5f);
    }

    @Test
    public void theSameEngineRunsPracticeQuizAndLoadingScreen() {
        // The quiz is checked against PRACTICE below, so enabling practice and loading screen
        // covers all three activities.
        installMathsPackFor(PuzzleMode.PRACTICE, PuzzleMode.LOADING_SCREEN);

        MiluBaseActivity[] activities = {
                Robolectric.buildActivity(PracticeActivity.class).setup().get(),
                Robolectric.buildActivity(QuizActivity.class).setup().get(),
                Robolectric.buildActivity(LoadingScreenActivity.class).setup().get()};
        // Expected mode per activity by index; the quiz activity's round is expected in PRACTICE
        // mode.
        PuzzleMode[] modes = {PuzzleMode.PRACTICE, PuzzleMode.PRACTICE, PuzzleMode.LOADING_SCREEN};
        ShadowLooper.idleMainLooper();

        for (int i = 0; i < activities.length; i++) {
            assertTrue(activities[i].currentMilu.round instanceof PuzzleMathRound);
            assertEquals(modes[i], activities[i].currentMilu.round.getMode());
        }
    }

    @Test
    public void thePuzzleKeepsItsRoomWithoutBottomBarOrClock() {
        installMathsPackFor(PuzzleMode.LOCK_SCREEN, PuzzleMode.PRACTICE);
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
        // the tutorial round hides the bottom bar, the quiz the bottom bar and the clock
        Intent tutorial = new Intent(RuntimeEnvironment.getApplication(), LockscreenActivity.class);
        // Writes a hidden bottom-bar configuration into the intent extras.
        BottomBarConfigBuilder.hidden().putInto(tutorial);

        MiluBaseActivity[] activities = {
                Robolectric.buildActivity(LockscreenActivity.class, tutorial).setup().get(),
                Robolectric.buildActivity(QuizActivity.class).setup().get()};
        ShadowLooper.idleMainLooper();

        for (MiluBaseActivity activity : activities) {
            // A height above zero shows the puzzle container was laid out with room in both
            // screens.
            assertTrue(activity.findViewById(R.id.both_puzzleViewScreen).getHeight() > 0);
        }
    }

    @Test
    public void whileAMigrationIsPendingItIsRescheduledAndCloses() {
        // A stored migration version one below the last known one leaves a migration pending.
        IntegerPreference.MIGRATION_VERSION.set(MigrationPool.getLastVersionNumber() - 1);

        // Only create is run, because the activity is expected to finish during creation.
        ActivityController<LockscreenActivity> controller = Robolectric.buildActivity(LockscreenActivity.class).create();

        assertTrue(UYBComponentInit.hasRescheduleJob());
        assertTrue(controller.get().isFinishing());
        // Destroys the activity, then runs the job scheduled here so it is not left pending.
        controller.destroy();
        UYBComponentInit.rescheduleLastComponent();
    }
}

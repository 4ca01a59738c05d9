/*
 * Checks that the review add-on's details screen opens a separate review-screen setting for each
 * puzzle mode. The test clicks the loading-screen and practice buttons on AddOnDetailsActivity and
 * takes each intent the click started from the application shadow. It hands that intent to choose,
 * which builds the target activity, taps one option and expects the screen to finish. Reading the
 * states back per mode shows that both choices landed in their own modes and left the lock-screen
 * value as it was.
 */
package co.syvizo.m.addons.impl.review;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.review.activities.LoadingReviewActivity;
import co.syvizo.m.addons.impl.review.activities.QuizReviewActivity;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.addons.impl.review.data.ReviewScreenState;
import co.syvizo.m.alg.enums.PuzzleMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The review add-on's buttons, each titled with its mode, for the loading screen and for practice
 * open their review-screen settings; a choice there is stored for that mode only and closes the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewSettingsPerModeJobTest {

    /**
     * Shared step for both modes. It asserts that the intent targets the expected class and builds
     * the activity from that same intent, so its extras reach it. It then taps the child at the
     * state's ordinal, which assumes one child per ReviewScreenState in enum order.
     */
    private static void choose(Class<? extends Activity> screen, Intent intent, int groupId, ReviewScreenState state) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ViewGroup group = (ViewGroup) activity.findViewById(groupId);
        assertEquals(ReviewScreenState.values().length, group.getChildCount());
        group.getChildAt(state.ordinal()).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads a toggle row's title by looking up the shared title view inside the given toggle.
     */
    private static String title(Activity activity, int toggleId) {
        return ((TextView) activity.findViewById(toggleId).findViewById(R.id.universal_toggle_titleTextView)).getText().toString();
    }

    @Test
    public void eachModeOpensItsOwnSettingAndStoresTheChoice() {
        Application app = RuntimeEnvironment.getApplication();
        AddOnIdentifier.REVIEW.setInstalled();
        Activity details = Robolectric.buildActivity(AddOnDetailsActivity.class,
                AddOnDetailsActivity.createIntent(app, AddOnIdentifier.REVIEW)).setup().get();
        // Captured before any tap, so the final assertion shows the lock-screen value is
        // unchanged, whatever it started as.
        ReviewScreenState lockBefore = ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.LOCK_SCREEN);
        assertEquals("Review on the lock screen", title(details, R.id.addon_review_addon_view_lockButton));
        assertEquals("Review in practice", title(details, R.id.addon_review_addon_view_practiceButton));

        // The click starts an activity, and getNextStartedActivity takes that intent from the
        // shadow's queue, so each click is followed by one read.
        details.findViewById(R.id.addon_review_addon_view_loadButton).performClick();
        // SHOW_AFTER_WRONG_SOLVED here and SHOW_NEVER for practice are different values, so a
        // choice stored under the wrong mode shows up in the assertions below.
        choose(LoadingReviewActivity.class, shadowOf(app).getNextStartedActivity(),
                R.id.activity_tap_to_speech_config_singleItemGroup, ReviewScreenState.SHOW_AFTER_WRONG_SOLVED);
        details.findViewById(R.id.addon_review_addon_view_practiceButton).performClick();
        choose(QuizReviewActivity.class, shadowOf(app).getNextStartedActivity(),
                R.id.activity_quiz_review_singleItemGroup, ReviewScreenState.SHOW_NEVER);

        assertEquals(ReviewScreenState.SHOW_AFTER_WRONG_SOLVED, ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.LOADING_SCREEN));
        assertEquals(ReviewScreenState.SHOW_NEVER, ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.PRACTICE));
        // Compared with the value read before the taps: neither choice may reach the lock-screen
        // mode.
        assertEquals(lockBefore, ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.LOCK_SCREEN));
    }
}

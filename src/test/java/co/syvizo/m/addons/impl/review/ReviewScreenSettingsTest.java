/*
 * Checks the lock-screen review setting under Robolectric. With the review add-on marked
 * installed, it builds the settings screen and taps one option. It then reads the stored state
 * back through ReviewScreenPreferenceMapper for the lock-screen mode.
 */
package co.syvizo.m.addons.impl.review;

import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.review.activities.LockReviewActivity;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.addons.impl.review.data.ReviewScreenState;
import co.syvizo.m.alg.enums.PuzzleMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The review screen setting of the lock screen (review add-on on): one option per state, a tap
 * stores it and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewScreenSettingsTest {

    @Test
    public void choosingAStateStoresItForTheLockScreen() {
        // Marked installed before the activity is built, so setup runs with the add-on present.
        AddOnIdentifier.REVIEW.setInstalled();
        LockReviewActivity activity = Robolectric.buildActivity(LockReviewActivity.class).setup().get();
        ViewGroup group = (ViewGroup) activity.findViewById(R.id.activity_lock_review_singleItemGroup);
        // One child per ReviewScreenState value; this equality lets the next step pick an option
        // by the enum's ordinal.
        assertEquals(ReviewScreenState.values().length, group.getChildCount());

        group.getChildAt(ReviewScreenState.SHOW_AFTER_WRONG_SOLVED.ordinal()).performClick();
        // Runs work the click posted to the main looper before the stored value and the finishing
        // state are checked.
        ShadowLooper.idleMainLooper();

        assertEquals(ReviewScreenState.SHOW_AFTER_WRONG_SOLVED, ReviewScreenPreferenceMapper.getReviewScreenState(PuzzleMode.LOCK_SCREEN));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks that one touch on a FlashcardView grows its expand height by 150 px. The flashcard layout
 * is inflated into a plain Robolectric Activity, so the card is tested on its own.
 */
package co.syvizo.m.alg.view;

import android.app.Activity;
import android.view.MotionEvent;

import co.syvizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The puzzle's flashcard opens on a touch to show the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class FlashcardViewTest {

    @Test
    public void aCardWithoutAMaxHeightOpens150PxAboveItsStartHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.puzzleviewgroup_flashcard);
        ShadowLooper.idleMainLooper();
        FlashcardView card = (FlashcardView) activity.findViewById(R.id.v100_puzzle_view_group_flashcard_view);
        // Read after the layout pass, so the expected value is relative to the card's laid-out
        // height.
        int startHeight = card.getExpandHeight();

        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // One second of looper time lets the opening run to its end before the height is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // A start height h ends at h + 150; for example, 200 becomes 350.
        assertEquals(startHeight + 150, card.getExpandHeight());
    }
}

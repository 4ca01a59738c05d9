/*
 * Checks, under Robolectric, that the tip overlay still shows a second registered element's bubble
 * after a first element was started on its own. The test puts two buttons and the overlay in one
 * FrameLayout and registers a string and a bottom position for each button. It then starts the
 * elements one after another, letting a layout pass run between the starts.
 */
package co.syvizo.view.overlay;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.view.overlay.bubbles.BubblePosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Tip bubbles over a screen: each registered element started on its own is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UYBOverlayViewTest {

    @Test
    public void aSecondElementStartedOnItsOwnIsShownToo() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(screen);
        Button first = new Button(screen);
        first.setId(View.generateViewId());
        Button second = new Button(screen);
        second.setId(View.generateViewId());
        root.addView(first);
        root.addView(second);
        UYBOverlayView overlay = new UYBOverlayView(screen, null);
        root.addView(overlay);
        screen.setContentView(root);
        overlay.setRootLayout(root);
        overlay.addViewForRegister(first, R.string.s421_loading, BubblePosition.BOTTOM, 0f);
        overlay.addViewForRegister(second, R.string.tts_speaker_toast_queue_full, BubblePosition.BOTTOM, 0f);
        // Idling the main looper runs every task queued so far, such as layout passes, before the
        // next step begins.
        ShadowLooper.idleMainLooper();

        overlay.startSingleOverlayElement(first.getId());
        root.requestLayout();
        ShadowLooper.idleMainLooper();
        overlay.startSingleOverlayElement(second.getId());
        root.requestLayout();
        ShadowLooper.idleMainLooper();

        // The register is looked up by the second button's id, and the result is cast to TextView
        // so that its shown text can be compared with the second string.
        TextView bubble = (TextView) overlay.getViewFromRegister(second.getId());
        assertTrue(bubble.isShown());
        assertEquals(screen.getString(R.string.tts_speaker_toast_queue_full), bubble.getText().toString());
    }
}

/*
 * Checks ConfigureSkipActivity, which lists skip modes for one puzzle mode passed in its starting
 * intent. A tapped item is stored and read back with SkipMode.getSkipMode for the lock screen.
 * Built without a puzzle mode, the activity is expected to be finishing right after setup.
 */
package co.syvizo.m.alg;

import android.content.Intent;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.skip.SkipMode;
import co.syvizo.m.alg.skip.activities.ConfigureSkipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The skip settings: one item per skip mode, and a tap stores the mode for the puzzle mode the
 * screen was opened for; without a puzzle mode the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureSkipActivityTest {

    @Test
    public void tappingAModeStoresItForTheLockScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigureSkipActivity.class);
        // Puts the puzzle mode into the intent extras; the second test builds the activity without
        // this step.
        PuzzleMode.LOCK_SCREEN.putInto(intent);
        ConfigureSkipActivity activity = Robolectric.buildActivity(ConfigureSkipActivity.class, intent).setup().get();
        // Lets list building posted to the main looper finish before the children are counted.
        ShadowLooper.idleMainLooper();

        ViewGroup list = (ViewGroup) activity.findViewById(R.id.activity_configure_skip_linearLayout);
        assertEquals(SkipMode.values().length, list.getChildCount());

        // Finds the item for a skip mode by its ordinal, which assumes one child per SkipMode in
        // enum order, as the count above checks.
        int index = SkipMode.NO_ACTION.ordinal();
        list.getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SkipMode.NO_ACTION, SkipMode.getSkipMode(PuzzleMode.LOCK_SCREEN));
    }

    @Test
    public void withoutPuzzleModeTheScreenCloses() {
        ConfigureSkipActivity activity = Robolectric.buildActivity(ConfigureSkipActivity.class).setup().get();
        // Checked straight after setup: with no puzzle mode in the intent, finish is expected to
        // have been requested already.
        assertTrue(activity.isFinishing());
    }
}

/*
 * Checks that tapping the practice toggle on TapToSpeechConfigActivity inverts the tap-to-speech
 * flag for practice puzzles, as read through TapToSpeechPreference.
 */
package co.syvizo.m.addons.impl.review;

import co.syvizo.R;
import co.syvizo.m.addons.impl.review.activities.TapToSpeechConfigActivity;
import co.syvizo.m.addons.impl.tts.TapToSpeechPreference;
import co.syvizo.m.alg.enums.PuzzleMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertNotEquals;

/**
 * The tap-to-speech setting: tapping the practice row flips speech for practice puzzles.
 */
@RunWith(RobolectricTestRunner.class)
public class TapToSpeechConfigActivityTest {

    @Test
    public void tappingTheRowFlipsSpeechForThatMode() {
        // Read before the activity is built, so the test passes whichever value the preference
        // starts with; it checks a flip, not a fixed outcome.
        boolean before = TapToSpeechPreference.isEnabled(PuzzleMode.PRACTICE);
        TapToSpeechConfigActivity activity = Robolectric.buildActivity(TapToSpeechConfigActivity.class).setup().get();

        activity.findViewById(R.id.activity_tap_to_speech_config_practiceToggle).performClick();
        // Lets work the click posted to the main looper finish before the preference is read
        // again.
        ShadowLooper.idleMainLooper();

        assertNotEquals(before, TapToSpeechPreference.isEnabled(PuzzleMode.PRACTICE));
    }
}

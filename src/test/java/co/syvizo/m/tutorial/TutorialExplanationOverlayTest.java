/*
 * Builds each screen through the full Robolectric lifecycle and checks the shared overlay views by
 * id. assertExplains compares the headline and first paragraph with the string resources that each
 * screen must show. The app-selection test also checks that showing the tutorial records it as
 * seen in preferences.
 */
package co.syvizo.m.tutorial;

import android.app.Activity;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.boarding.bubbles.activities.BubblesWelcomeActivity;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tutorial.activities.FeatureLsAppSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tutorial overlay reads its texts from the layout's attributes: the welcome step's overlay
 * and the app-selection tutorial's overlay show their headline and text.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialExplanationOverlayTest {

    /**
     * Fails if the headline view is missing or not shown. isShown also requires every ancestor to
     * be visible, so a hidden overlay container fails even when the headline itself is VISIBLE.
     * Texts are compared as plain strings, so styling is ignored.
     */
    private static void assertExplains(Activity screen, int headline, int text) {
        TextView headlineView = (TextView) screen.findViewById(R.id.explanation_tutorial_overlay_headline);
        assertTrue(headlineView.isShown());
        assertEquals(screen.getString(headline), headlineView.getText().toString());
        assertEquals(screen.getString(text),
                ((TextView) screen.findViewById(R.id.explanation_tutorial_overlay_firstParagraph)).getText().toString());
    }

    @Test
    public void theWelcomeOverlayShowsItsHeadlineAndText() {
        BubblesWelcomeActivity welcome = Robolectric.buildActivity(BubblesWelcomeActivity.class).setup().get();
        assertExplains(welcome, R.string.bubbles_welcome_overlay_headline, R.string.bubbles_welcome_overlay_text);
    }

    @Test
    public void theAppSelectionTutorialExplainsThePickAndIsRememberedAsSeen() {
        FeatureLsAppSelectionActivity selection = Robolectric.buildActivity(FeatureLsAppSelectionActivity.class).setup().get();
        assertExplains(selection, R.string.s1078_bubbles_screen_10_title, R.string.tutorial_load_explain);
        // The seen flag is read with a default of false, so only a write during setup can make
        // this true.
        assertTrue(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOADINGSCREEN_APP_SELECT_TUTORIAL_SEEN, false));
    }
}

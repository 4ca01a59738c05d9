/*
 * Checks that the help screen, launched with the intent filled for the HelpEntryIdent.Less entry,
 * answers a click on its video button by starting a view intent whose address uses https and names
 * a host.
 */
package co.syvizo.m.help;

import android.content.Intent;

import co.syvizo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHelpTest {

    @Test
    public void watchTheVideoOpensAWebAddress() {
        // The entry's putInto adds its data to the intent from AppHelpActivity.getIntent, and that
        // filled intent launches the screen.
        Intent intent = HelpEntrySimple.tryGetEntryFor(HelpEntryIdent.Less).putInto(AppHelpActivity.getIntent(RuntimeEnvironment.getApplication()));
        AppHelpActivity activity = Robolectric.buildActivity(AppHelpActivity.class, intent).setup().get();

        activity.findViewById(R.id.activity_app_help_videoButton).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https", video.getData().getScheme());
        assertNotNull(video.getData().getHost());
    }
}

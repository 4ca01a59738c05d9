/*
 * Passes package broadcasts for the app's own package straight into
 * OnApplicationChangeReceiver.onReceive and checks two outcomes: the update counter in
 * Installation and the broadcasts the application sent. A replace event counts one update, and the
 * last broadcast it sends goes to LoadingScreenStartReceiver. A removal flagged as replacing, and
 * a component change, do neither.
 */
package co.syvizo.m.application.updates.receiver;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.application.init.FreshStart;
import co.syvizo.m.addons.impl.loading_screen.receiver.LoadingScreenStartReceiver;
import co.syvizo.m.misc.Installation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnApplicationChangeReceiverTest {

    @Before
    public void setUp() throws Exception {
        FreshStart.run();
    }

    private static Intent packageIntent(String action, String packageName) {
        // Builds the package:<name> data URI that package broadcasts carry, here always with the
        // app's own package name.
        return new Intent(action, Uri.fromParts("package", packageName, null));
    }

    @Test
    public void ownUpdateCountsTheUpdateAndRestartsTheLoadingScreens() {
        Application app = RuntimeEnvironment.getApplication();

        new OnApplicationChangeReceiver().onReceive(app, packageIntent(Intent.ACTION_PACKAGE_REPLACED, app.getPackageName()));

        // Exactly 1 is expected, so the counter starts at 0 and a single replace event adds one.
        assertEquals(1, Installation.get().getUpdateCount());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so the loading-screen start has to come after any
        // other broadcast the update sends.
        assertEquals(LoadingScreenStartReceiver.class.getName(), sent.get(sent.size() - 1).getComponent().getClassName());
    }

    @Test
    public void removalThatIsPartOfAReplacementAndOwnComponentChangesAreIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        Intent removal = packageIntent(Intent.ACTION_PACKAGE_REMOVED, app.getPackageName());
        // Android sets EXTRA_REPLACING on a removal that belongs to a reinstall of the same
        // package; such a removal must not count as an update.
        removal.putExtra(Intent.EXTRA_REPLACING, true);
        // The count is taken beforehand, so the check below requires that neither intent sends any
        // new broadcast, whatever earlier broadcasts exist.
        int broadcasts = shadowOf(app).getBroadcastIntents().size();

        new OnApplicationChangeReceiver().onReceive(app, removal);
        new OnApplicationChangeReceiver().onReceive(app, packageIntent(Intent.ACTION_PACKAGE_CHANGED, app.getPackageName()));

        assertEquals(0, Installation.get().getUpdateCount());
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
    }
}

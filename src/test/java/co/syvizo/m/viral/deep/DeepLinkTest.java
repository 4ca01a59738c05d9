/*
 * Covers the deep-link path from the link activity to the screen that a link opens.
 * DeepLinkHandlerActivity forwards the link as a broadcast to DeepLinkReceiver; the open helper
 * skips that step and calls the receiver directly. DeepLinkHandleResolver picks a handler by host
 * and path, and that handler starts an activity, which is read back from the application's start
 * queue. Extras on the started intent are decoded with PackIdList and Target.
 */
package co.syvizo.m.viral.deep;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.getpacks.activities.BrowsingActivity;
import co.syvizo.m.getpacks.activities.GetPackActivity;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.home.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Wraps the view intent with DeepLinkReceiver.getIntent, as the link activity does, and
     * delivers it synchronously. Returns the next started activity, or null if no activity was
     * started.
     */
    private static Intent open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        new DeepLinkReceiver().onReceive(app, DeepLinkReceiver.getIntent(app, new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theLinkActivityHandsTheLinkToTheReceiverAndCloses() {
        Uri link = Uri.parse("https://packs.learnapp.example/p/42");
        DeepLinkHandlerActivity activity = Robolectric.buildActivity(DeepLinkHandlerActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();

        assertTrue(activity.isFinishing());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest broadcast is read, so earlier entries in the log do not matter. The forwarded
        // broadcast must keep the original link as its data.
        Intent forwarded = broadcasts.get(broadcasts.size() - 1);
        assertEquals(DeepLinkReceiver.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(link, forwarded.getData());
    }

    @Test
    public void aPackLinkOpensTheShopPageOfThatPack() {
        Intent next = open("https://packs.learnapp.example/p/42");

        assertEquals(GetPackActivity.class.getName(), next.getComponent().getClassName());
        // The pack id 42 comes from the path segment after /p/ and is carried as the first id in a
        // PackIdList extra.
        assertEquals(42, PackIdList.tryExtractFrom(next).first());
    }

    @Test
    public void aNodeLinkOpensThatNodeWithItsPacksReadyToInstall() {
        Intent next = open("https://www.learnapp.example/nodes/3");

        assertEquals(BrowsingActivity.class.getName(), next.getComponent().getClassName());
        // Only the validity of the install context is checked here; the node id 3 itself is not
        // asserted.
        assertTrue(Target.tryExtractFrom(next).getPackInstallContext().isValidContext());
    }

    @Test
    public void aClassLinkOpensTheClassJoinOnceOnboardingIsDone() {
        // Onboarding is marked finished first. The test covers only that case, in which the class
        // code goes to the welcome screen.
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);

        Intent next = open("https://classes.learnapp.example/c/x?utm_term=ABC12");

        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // The class code comes from the utm_term query parameter and is stored under an extra key
        // built from the welcome activity's class name.
        assertEquals("ABC12", next.getStringExtra(WelcomeActivity.class.getName() + ".EXTRA_CLASS_CODE"));
    }

    @Test
    public void anUnknownLinkGoesHome() {
        // An unrecognised path on a known host still starts the welcome screen.
        Intent next = open("https://www.learnapp.example/somewhere/else");

        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void handlersArePickedByHostAndRoute() throws Exception {
        DeepLinkHandleResolver resolver = new DeepLinkHandleResolver();
        assertTrue(resolver.getHandlerFor(Uri.parse("https://nodes.learnapp.example/nodes/7")) instanceof DeepLinkHandlerNodes);
        assertTrue(resolver.getHandlerFor(Uri.parse("https://www.learnapp.example/reference/abc")) instanceof DeepLinkHandlerNodeReferences);
        assertTrue(resolver.getHandlerFor(Uri.parse("https://www.learnapp.example/classes/abc")) instanceof DeepLinkHandlerClasses);

        Uri staging = Uri.parse("https://www.staging.learnapp.example/pack/1");
        // A staging host resolves to a handler, but that handler's handleUri returns false.
        assertFalse(resolver.getHandlerFor(staging).handleUri(RuntimeEnvironment.getApplication(), staging));

        Uri otherHost = Uri.parse("https://elsewhere.example/pack/1");
        // For a host the resolver does not know, getHandlerFor or handleUri must throw. Any
        // exception passes; reaching fail means nothing was thrown.
        try {
            resolver.getHandlerFor(otherHost).handleUri(RuntimeEnvironment.getApplication(), otherHost);
            fail("a link of an unknown host is not handled");
        } catch (Exception expected) {
        }
    }
}

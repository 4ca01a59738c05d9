/*
 * Separate checks of small rules the loading screen rests on, each on fresh Robolectric state:
 * parsing an alias component name, resolving and starting an explicit activity, the package-added
 * receiver, and the variant id lookup.
 */
package co.syvizo.m.addons.impl.loading_screen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.addons.impl.loading_screen.misc.LaunchUtils;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.application.updates.receiver.OnApplicationChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules the loading screen rests on: alias names map to their app, an app opens only when its
 * activity resolves, installing the companion the store link names installs the add-on, and an
 * unknown stored variant id is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingScreenRulesTest {

    @Test
    public void anAliasNameLeadsToItsApp() {
        // The package is what follows the alias prefix; the dots inside it are kept, so
        // "com.example.mail" comes back whole.
        assertEquals("com.example.mail", Alias.getTargetPackageFromAliasName("co.syvizo.addon.ls.alias.com.example.mail"));
    }

    @Test
    public void anAppStartsOnlyWhenItsActivityResolves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        // Before registration the activity cannot resolve; the same check passes once it has a
        // MAIN/LAUNCHER filter, so registration alone makes the difference.
        assertFalse(LaunchUtils.canActivityBeResolved(context, main.getPackageName(), main.getClassName()));

        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
        assertTrue(LaunchUtils.canActivityBeResolved(context, main.getPackageName(), main.getClassName()));

        // The start names both package and class, and the started intent's component must equal
        // both.
        LaunchUtils.startApplicationExplicit(context, main.getPackageName(), main.getClassName());
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(main, started.getComponent());
    }

    @Test
    public void installingTheStoreLinksCompanionInstallsTheAddOn() {
        // delivered to the manifest's receiver as Android does (Robolectric matches it by action only)
        new OnApplicationChangeReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:co.syvizo.alias0")));
        // The receiver's work may be posted, so the looper is idled before the add-on state is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(AddOnIdentifier.LOAD.isInstalled());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownVariantIdIsRefused() {
        // fromId throws for -1 instead of falling back to a default variant.
        LoadingScreenVariants.fromId(-1);
    }
}

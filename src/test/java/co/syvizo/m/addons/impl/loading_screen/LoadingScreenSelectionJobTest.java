/*
 * Runs the alias variant of the loading screen from app list to shortcut. The test registers a
 * launchable app, selects the ALIAS variant, fills the alias data and stores the device's apps
 * through LoadingScreenUpdateService. It then toggles the first listed app twice through
 * toggleFirstAppAndLeave. After the first toggle the alias component is enabled, an
 * install-shortcut broadcast points at it with the package as an extra, and the tutorial starts;
 * after the second toggle the alias is disabled both in the package manager and in its AliasDao
 * row.
 */
package co.syvizo.m.addons.impl.loading_screen;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AliasDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.addons.impl.loading_screen.misc.ManifestActivityAliasFillRequest;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.ShortcutConstants;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenAppSelectionActivity;
import co.syvizo.m.addons.impl.loading_screen.updates.LoadingScreenUpdateService;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.load.LoadingScreenTutorialActivity_StepA;
import co.syvizo.m.practice.PracticeFixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking an app on the selection screen (alias variant): leaving the screen saves the pick, which
 * switches on the app's disabled manifest alias, asks the launcher for its shortcut and opens the
 * loading-screen tutorial; unpicking it switches the alias off again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingScreenSelectionJobTest {

    /**
     * Expected to be the list's first row, since toggleFirstAppAndLeave always taps row 0.
     */
    private static final String PKG = "com.whatsapp";

    /**
     * Each call opens a fresh selection screen, waits for rows, taps the first one and backs out.
     * The pick is saved on leaving, and isFinishing turning true marks the save as done.
     */
    private static void toggleFirstAppAndLeave() throws Exception {
        LoadingScreenAppSelectionActivity activity = Robolectric.buildActivity(LoadingScreenAppSelectionActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.activity_loading_screen_apps_selection_appList);
        // The list fills asynchronously, so the tap waits until at least one row exists.
        PracticeFixtures.waitUntil("app listed", () -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        activity.onBackPressed();
        PracticeFixtures.waitUntil("saved", activity::isFinishing);
    }

    @Test
    public void aPickedAppGetsItsAliasAndShortcutAndLosesTheAliasWhenUnpicked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName(PKG, PKG + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        LoadingScreenVariantFactory.getInstance(app).setActiveVariant(LoadingScreenVariants.ALIAS);
        // Run directly, because the test does not go through the application start where the
        // trailing comment says it is scheduled.
        new ManifestActivityAliasFillRequest().tryLoadDataFromNetwork(app); // scheduled at app start
        AtomicBoolean updated = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updated.set(true);
            }
        }, new IntentFilter(LoadingScreenUpdateService.ACTION_UPDATE_END));
        PracticeFixtures.waitForTheStartsRequests();
        // As in the puzzle test: start id 1, then polling until the end broadcast has set the
        // flag.
        Robolectric.buildService(LoadingScreenUpdateService.class, new Intent(app, LoadingScreenUpdateService.class)).create().startCommand(0, 1);
        PracticeFixtures.waitUntil("the device's apps stored", updated::get);

        toggleFirstAppAndLeave();

        // The alias name is the fixed prefix plus the package, the same form
        // Alias.getTargetPackageFromAliasName reads back.
        ComponentName alias = new ComponentName(app, "co.syvizo.addon.ls.alias." + PKG);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(alias));
        // Takes the first broadcast carrying the launcher's install-shortcut action; get() fails
        // the test if none was sent.
        Intent shortcut = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> ShortcutConstants.LAUNCHER_ACTION_INSTALL_SHORTCUT.equals(i.getAction())).findFirst().get();
        // The shortcut opens the alias component, and its package extra names the app behind it.
        Intent opens = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(alias, opens.getComponent());
        assertEquals(PKG, opens.getStringExtra(ShortcutConstants.APP_INTENT_PACKAGE));
        assertEquals("the tutorial follows the first pick", LoadingScreenTutorialActivity_StepA.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Tapping the same first row again unpicks the app.
        toggleFirstAppAndLeave();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(alias));
        // findOrCreateBy returns the app's alias row, which must now be disabled as well, so the
        // stored state and the package manager agree.
        assertFalse(AliasDao.findOrCreateBy(AppDao.tryFindByPackageName(PKG)).isEnabled());
    }
}

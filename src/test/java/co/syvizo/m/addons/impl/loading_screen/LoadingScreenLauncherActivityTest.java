/*
 * Starts the loading-screen launcher with a package name in its extras and checks which activity
 * it starts next. That is the app's launcher activity when the package manager knows the app, and
 * AppNotInstalledActivity otherwise. The shared launch helper polls, because the start can arrive
 * after setup() returns.
 */
package co.syvizo.m.addons.impl.loading_screen;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import co.syvizo.m.addons.impl.loading_screen.ui.AppNotInstalledActivity;
import co.syvizo.m.load.LoadingScreenLauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A loading-screen shortcut names the app to open in its extras: the launcher opens it when it is
 * installed, and shows the not-installed hint when it is not.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingScreenLauncherActivityTest {

    /**
     * Key under which the launcher reads the name of the package to open.
     */
    private static final String APP_EXTRA = "co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_PACKAGE";

    private Intent launch(String packageName) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent shortcut = new Intent(app, LoadingScreenLauncherActivity.class).putExtra(APP_EXTRA, packageName);
        Robolectric.buildActivity(LoadingScreenLauncherActivity.class, shortcut).setup();
        Intent next = null;
        // Runs up to 50 rounds of a 100 ms sleep plus a main-looper idle, about five seconds in
        // all, and stops at the first started activity.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(app).getNextStartedActivity();
        }
        // Fails here, rather than later with a null pointer, when nothing was started within the
        // five seconds.
        assertNotNull(next);
        return next;
    }

    @Test
    public void anInstalledAppIsOpened() throws Exception {
        ComponentName main = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the activity together with a MAIN/LAUNCHER filter is what lets the shadow
        // package manager resolve the mail app as installed and launchable.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);

        assertEquals(main, launch("com.example.mail").getComponent());
    }

    @Test
    public void aMissingAppShowsTheNotInstalledHint() throws Exception {
        // No activity is registered for this package, so the launcher must fall back to the hint
        // screen; only the class name is compared.
        assertEquals(AppNotInstalledActivity.class.getName(), launch("com.example.gone").getComponent().getClassName());
    }
}

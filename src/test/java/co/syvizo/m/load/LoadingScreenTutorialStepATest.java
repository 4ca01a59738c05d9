/*
 * Drives the loading-screen tutorial's first step from a real app pick. A launcher activity is
 * registered in the shadow package manager, the shortcut variant is made active, and the update
 * service is started directly. A local broadcast receiver flags when the service reports the end
 * of its update. Only after that flag is set is the app enabled, and only after enabling returns
 * is the tutorial built, so its list has the picked app to show. The activity lifecycle is then
 * stepped by hand to stand for leaving with Home and coming back.
 */
package co.syvizo.m.load;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.updates.LoadingScreenUpdateService;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.practice.PracticeFixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loading-screen tutorial lists the picked apps and asks for the home button: back keeps it
 * open, and coming back after Home leads on to the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTutorialStepATest {

    @Test
    public void itListsThePickedAppAndLeadsOnAfterHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName inbox = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        // Registering both the activity and a MAIN/LAUNCHER filter makes it resolvable as a
        // launchable app when launcher entries are queried.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(inbox);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(inbox, filter);
        LoadingScreenVariantFactory.getInstance(app).setActiveVariant(LoadingScreenVariants.SHORTCUTS);
        // Flag set by the end-of-update broadcast; waitUntil polls it through updated::get.
        AtomicBoolean updated = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updated.set(true);
            }
        }, new IntentFilter(LoadingScreenUpdateService.ACTION_UPDATE_END));
        PracticeFixtures.waitForTheStartsRequests();
        // create() then startCommand(0, 1) delivers the start intent with no flags and start id 1,
        // as a started service would receive it.
        Robolectric.buildService(LoadingScreenUpdateService.class, new Intent(app, LoadingScreenUpdateService.class)).create().startCommand(0, 1);
        PracticeFixtures.waitUntil("the device's apps stored", updated::get);
        // enableAsync is called on its own thread, and join blocks until that thread ends, so the
        // pick's call has returned before the screen is built.
        Thread pick = new Thread(() -> LoadingScreenAppConfig.tryGetForPackage(inbox.getPackageName(), app).enableAsync());
        pick.start();
        pick.join();

        // opened after the first pick (LoadingScreenSelectionJobTest)
        ActivityController<LoadingScreenTutorialActivity_StepA> controller = Robolectric.buildActivity(LoadingScreenTutorialActivity_StepA.class).setup();
        LoadingScreenTutorialActivity_StepA tutorial = controller.get();
        RecyclerView apps = (RecyclerView) tutorial.findViewById(R.id.boarding_dialog_apps);
        PracticeFixtures.waitUntil("picked app listed", () -> apps.getAdapter().getItemCount() == 1);

        // Back is ignored here: the step stays open until the Home button has been used.
        tutorial.onBackPressed();
        assertFalse(tutorial.isFinishing());

        // Pausing, stopping and coming back through restart stands for pressing Home and
        // returning; on that return the step finishes and starts WelcomeActivity.
        controller.pause().stop().restart().start().resume();
        assertTrue(tutorial.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Tests the quick-launch slots of the lock screen's bottom bar. ConfigureQuicklaunchActivity
 * receives a slot through QuicklaunchPosition.putInto, lists apps and stores the chosen one with
 * QuicklaunchDao. A QuicklaunchOverlay registered with QuicklaunchControllerLsAddOn has
 * QuicklaunchImageView children, each carrying a Quicklaunch. Two touch tests check that neither a
 * slow downward drag nor a bar removed while an icon flies up launches anything.
 */
package co.syvizo.m.addons.impl.lock;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.lock.activities.ConfigureQuicklaunchActivity;
import co.syvizo.m.addons.impl.lock.data.Quicklaunch;
import co.syvizo.m.addons.impl.lock.data.QuicklaunchDao;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchControllerLsAddOn;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.m.bottombar.view.QuicklaunchImageView;
import co.syvizo.m.bottombar.view.QuicklaunchOverlay;
import co.syvizo.m.practice.PracticeFixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a quick-launch app for a slot of the lock screen's bottom bar stores it, and the bottom
 * bar then shows it. An app gone from the device leaves the bar and its slot; a filled slot offers
 * deletion.
 */
@RunWith(RobolectricTestRunner.class)
public class QuicklaunchJobTest {

    @Test
    public void aChosenAppIsStoredAndShownInTheBottomBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName inbox = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(inbox);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(inbox, filter);

        // putInto writes the slot into the intent the configure screen starts with, so the choice
        // is stored for LEFT_CENTER.
        Intent intent = QuicklaunchPosition.LEFT_CENTER.putInto(new Intent(app, ConfigureQuicklaunchActivity.class));
        ConfigureQuicklaunchActivity activity = Robolectric.buildActivity(ConfigureQuicklaunchActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_list);
        // The adapter is set asynchronously once the app list has loaded, so the test waits for it
        // before searching.
        PracticeFixtures.waitUntil("apps listed", () -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        int row = 0;
        // Scans the rows until it reaches the registered mail app; if the app were missing, the
        // index would run past the adapter's end.
        while (!inbox.getPackageName().equals(((QuicklaunchApplicationInfo) adapter.getItem(row)).getPackageName())) {
            row++;
        }
        // Passes row as both position and id; choosing an app stores it and finishes the screen.
        list.performItemClick(null, row, row);

        assertTrue(activity.isFinishing());
        Quicklaunch stored = QuicklaunchDao.loadBy(QuicklaunchPosition.LEFT_CENTER);
        assertEquals(inbox.getPackageName(), stored.getIntentPackageName());
        assertEquals(inbox.getClassName(), stored.getIntentActivityClassName());

        // A fresh overlay, registered with the controller, shows the slot, so the bar gets it from
        // the store and not from the configure screen.
        QuicklaunchOverlay bottomBar = new QuicklaunchOverlay(app);
        new QuicklaunchControllerLsAddOn(app).registerQuicklaunchOverlay(bottomBar);
        assertEquals(inbox.getPackageName(), shownIn(bottomBar, QuicklaunchPosition.LEFT_CENTER).getIntentPackageName());
    }

    /**
     * Searches the bar's children for the slot; the AssertionError turns a missing slot into a
     * test failure instead of a null.
     */
    private static Quicklaunch shownIn(QuicklaunchOverlay bottomBar, QuicklaunchPosition position) {
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            Quicklaunch shown = ((QuicklaunchImageView) bottomBar.getChildAt(i)).getQuicklaunchUiData();
            if (shown.getPosition() == position) {
                return shown;
            }
        }
        throw new AssertionError("nothing shown at " + position);
    }

    @Test
    public void aSlowDownwardDragOfAnIconActivatesNothing() {
        // A plain Activity hosts the bar so that it sits in a real view tree and receives
        // dispatched touches.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuicklaunchOverlay bottomBar = new QuicklaunchOverlay(activity);
        new QuicklaunchControllerLsAddOn(activity).registerQuicklaunchOverlay(bottomBar);
        activity.setContentView(bottomBar);
        QuicklaunchImageView icon = (QuicklaunchImageView) bottomBar.getChildAt(0);

        // Down at y 100, a move to y 400 after one second, and up after three seconds: a 300-pixel
        // downward drag that is slow in time. Idling three seconds lets any delayed launch run
        // before the check that none started.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, 400, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 400, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aBarTakenAwayWhileAnIconFliesUpLaunchesNothingWhenShownAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QuicklaunchOverlay bottomBar = new QuicklaunchOverlay(activity);
        new QuicklaunchControllerLsAddOn(activity).registerQuicklaunchOverlay(bottomBar);
        activity.setContentView(bottomBar);
        ShadowLooper.idleMainLooper();
        List<Quicklaunch> chosen = new ArrayList<>();
        // Collects every Quicklaunch the bar reports as chosen.
        bottomBar.setQuicklaunchSelectListener(chosen::add);

        // Activates the first icon, then removes the bar and adds it back before the looper runs;
        // idling three seconds lets any pending end of the flight run.
        bottomBar.onQuicklaunchActivated((QuicklaunchImageView) bottomBar.getChildAt(0));
        ViewGroup parent = (ViewGroup) bottomBar.getParent();
        parent.removeView(bottomBar);
        parent.addView(bottomBar);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue(chosen.isEmpty());
    }

    @Test
    public void anUninstalledAppLeavesTheBarAndAFilledSlotCanBeCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The slot points at a package that was never registered with the package manager.
        QuicklaunchDao.createOrUpdate(new Quicklaunch(null, QuicklaunchPosition.RIGHT_CENTER, "Gone", "com.example.gone", "com.example.gone.Main"));
        QuicklaunchOverlay bottomBar = new QuicklaunchOverlay(app);
        new QuicklaunchControllerLsAddOn(app).registerQuicklaunchOverlay(bottomBar);
        // The bar shows the slot with no package and the stored row is marked not valid, so the
        // gone app is dropped from both.
        assertNull(shownIn(bottomBar, QuicklaunchPosition.RIGHT_CENTER).getIntentPackageName());
        assertTrue(QuicklaunchDao.loadBy(QuicklaunchPosition.RIGHT_CENTER).isNotValid());

        // Filling the slot with this app's own package makes the configure screen add one header
        // row.
        QuicklaunchDao.createOrUpdate(new Quicklaunch(null, QuicklaunchPosition.RIGHT_CENTER, "Settings", app.getPackageName(), "x"));
        Intent intent = QuicklaunchPosition.RIGHT_CENTER.putInto(new Intent(app, ConfigureQuicklaunchActivity.class));
        ConfigureQuicklaunchActivity activity = Robolectric.buildActivity(ConfigureQuicklaunchActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.a45_ext_conf_edit_choose_quicklaunch_list);
        assertEquals(1, list.getHeaderViewsCount());
        PracticeFixtures.waitUntil("apps listed", () -> list.getAdapter() != null);
        // With a header present, position 0 of the list's adapter is the header row; clicking it
        // clears the slot and closes the screen.
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(QuicklaunchDao.loadBy(QuicklaunchPosition.RIGHT_CENTER).isNotValid());
    }
}

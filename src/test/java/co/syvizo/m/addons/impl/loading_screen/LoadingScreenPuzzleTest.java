/*
 * Runs the loading-screen puzzle path end to end under Robolectric. setUp registers a launchable
 * mail app and stores the device's apps through LoadingScreenUpdateService. It then picks the mail
 * app, installs the LOAD add-on, lifts any pause and enables one maths pack for the loading-screen
 * mode. openShortcut starts the launcher and returns the MiluService start it asked for, if any;
 * the first test runs that service and checks its overlay window and the skip, and the second
 * checks that a pause or a removed add-on yields no puzzle start.
 */
package co.syvizo.m.addons.impl.loading_screen;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.loading_screen.service.MiluService;
import co.syvizo.m.addons.impl.loading_screen.updates.LoadingScreenUpdateService;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.alg.MiluPause;
import co.syvizo.m.alg.enums.PackType;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.skip.SkipSource;
import co.syvizo.m.alg.skip.events.SkipRequestEvent;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.load.LoadingScreenLauncherActivity;
import co.syvizo.m.practice.PracticeFixtures;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app picked for the loading screen, opened from its shortcut: the launcher asks for the
 * puzzle, which the puzzle service lays over the app it opens; skipping the puzzle is stored and
 * takes it away. A pause or a switched-off add-on opens the app without a puzzle.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingScreenPuzzleTest {

    /**
     * Same key the launcher reads the package to open from.
     */
    private static final String APP_EXTRA = "co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_PACKAGE";
    private static final String MAIL = "com.example.mail";

    /**
     * Set in setUp; every helper uses it to reach the shadow application, package manager and
     * window manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Drains tasks queued by application start before the package manager and the stores are
        // changed.
        ShadowLooper.idleMainLooper();
        ComponentName inbox = new ComponentName(MAIL, MAIL + ".Inbox");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(inbox);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(inbox, filter);

        // the app list is read from the device, then the app is picked as the selection screen does (off the main thread)
        LoadingScreenVariantFactory.getInstance(app).setActiveVariant(LoadingScreenVariants.SHORTCUTS);
        // The receiver sets this flag on ACTION_UPDATE_END, and waitUntil below polls it, so the
        // test goes on only once the update service has finished.
        AtomicBoolean updated = new AtomicBoolean();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updated.set(true);
            }
        }, new IntentFilter(LoadingScreenUpdateService.ACTION_UPDATE_END));
        PracticeFixtures.waitForTheStartsRequests();
        // startCommand(0, 1) passes no flags and start id 1, the service's first start.
        Robolectric.buildService(LoadingScreenUpdateService.class, new Intent(app, LoadingScreenUpdateService.class)).create().startCommand(0, 1);
        PracticeFixtures.waitUntil("the device's apps stored", updated::get);
        // The pick runs on its own thread, and join() blocks until enableAsync has returned, so
        // the app is selected before the add-on and pack are set up.
        Thread pick = new Thread(() -> LoadingScreenAppConfig.tryGetForPackage(MAIL, app).enableAsync());
        pick.start();
        pick.join();

        // The add-on is switched on and the pause lifted; these are the two conditions the second
        // test turns back off to show that no puzzle is asked for.
        AddOnIdentifier.LOAD.setInstalled();
        new MiluPause().disablePause(app);
        Pack maths = new Pack(900001);
        maths.setPackType(PackType.Math.getEnumId());
        maths.setTitle("Maths");
        maths.setLegacyMapping("MA");
        PackDao.createOrUpdate(maths);
        // The pack is stored by createOrUpdate first and only then enabled for LOADING_SCREEN.
        PackSelectionDao.enable(maths, PuzzleMode.LOADING_SCREEN);
    }

    /** Opens the app's shortcut; returns the puzzle service's start, or null if none was asked for. */
    private Intent openShortcut() throws Exception {
        // Clearing started services first means only services started by this launch are scanned
        // below, so the helper can be called twice in one test, as the second test does.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(LoadingScreenLauncherActivity.class,
                new Intent(app, LoadingScreenLauncherActivity.class).putExtra(APP_EXTRA, MAIL)).setup();
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda hand out the started activity; the mail app must
        // open whether or not a puzzle follows.
        PracticeFixtures.waitUntil("app opened", () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MAIL, opened[0].getComponent().getPackageName());
        Intent puzzle = null;
        // Drains every started service and keeps the last one whose class is MiluService; other
        // services started meanwhile are ignored.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (MiluService.class.getName().equals(started.getComponent().getClassName())) {
                puzzle = started;
            }
        }
        return puzzle;
    }

    /**
     * Views currently added through the window manager; the puzzle's overlay shows up as a change
     * in this count.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void aPickedAppGetsAPuzzleThatASkipTakesAway() throws Exception {
        Intent puzzleStart = openShortcut();
        assertNotNull("the puzzle is asked for", puzzleStart);
        // The count is taken before the service starts, since earlier work may already have added
        // windows.
        int windowsBefore = windows().size();
        // The service is built from the exact intent the launcher sent, so it sees the same
        // extras.
        ServiceController<MiluService> puzzle = Robolectric.buildService(MiluService.class, puzzleStart).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        // The newest window is taken as the puzzle; the count check confirms that exactly one
        // window was added.
        View shown = windows().get(windows().size() - 1);
        assertEquals(windowsBefore + 1, windows().size());
        assertTrue("a puzzle is shown", ((ViewGroup) shown.findViewById(R.id.both_puzzleViewScreen)).getChildCount() > 0);

        // The skip count is read before the skip, so the check holds whatever rounds were stored
        // earlier.
        long skips = RoundDao.countSkips();
        // A skip raised as if from the bottom bar must store one skip, remove the overlay window
        // and make the service stop itself.
        SkipRequestEvent.raise(SkipSource.BottomBar);
        ShadowLooper.idleMainLooper();
        assertEquals(skips + 1, RoundDao.countSkips());
        assertEquals(windowsBefore, windows().size());
        assertTrue(shadowOf(puzzle.get()).isStoppedBySelf());
    }

    @Test
    public void aPauseOrASwitchedOffAddOnOpensTheAppWithoutAPuzzle() throws Exception {
        // A pause of 60 * 60 * 1000 ms is one hour. openShortcut still asserts in each case that
        // the mail app opened.
        new MiluPause().enablePause(60 * 60 * 1000L, app);
        assertNull("paused", openShortcut());

        // The pause is lifted before the add-on is switched off, so the second null is down to the
        // add-on alone.
        new MiluPause().disablePause(app);
        AddOnIdentifier.LOAD.setUninstalled();
        assertNull("add-on off", openShortcut());
    }
}

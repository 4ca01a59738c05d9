package co.syvizo.m.getpacks;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.ServerStandIn;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.boarding.bubbles.activities.BubblesGetPackActivity;
import co.syvizo.m.getpacks.activities.BrowsingActivity;
import co.syvizo.m.getpacks.activities.GetPackActivity;
import co.syvizo.m.getpacks.activities.RetryDownloadActivity;
import co.syvizo.m.getpacks.activities.SearchActivity;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.packcontext.NewPackInstallContext;
import co.syvizo.m.getpacks.install.InstallResult;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.getpacks.install.PackInstallTask;
import co.syvizo.m.getpacks.install.PackInstallWish;
import co.syvizo.m.getpacks.install.TaskInfoType;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;
import co.syvizo.m.home.quizlet.marketplace.QuizletSetDetailsActivity;
import co.syvizo.m.learnometer.goal.setgoal.dialog.SetGoalDialog;
import co.syvizo.m.practice.PracticeFixtures;
import co.syvizo.m.practice.types.study.activities.StudyActivity;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.spice.mixed.RecommendationRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static co.syvizo.Screens.waitUntil;
import static co.syvizo.Screens.texts;
import static co.syvizo.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The marketplace jobs against the server stand-in, as a user does them: browse the nodes and
 * packs, search, and install a pack from its details screen through the download service (and a
 * failed download's retry notification), during onboarding from the onboarding's pack screen; updates of an installed pack wait for Wi-Fi and skip an
 * unchanged pack file.
 */
@RunWith(RobolectricTestRunner.class)
public class GetPacksJobsTest {

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BubblesPreferences.setAsCurrent(BubblesStep.LAST_STEP); // a user past the first-start tour
    }

    private static View clickableParent(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void browsingShowsTheRootNodesAndANodesPacksWhichOpenTheirDetails() throws Exception {
        final Activity root = Robolectric.buildActivity(BrowsingActivity.class, BrowsingActivity.createIntent(app)).setup().get();
        final View rootList = root.findViewById(R.id.activity_browsing_recyclerView);
        waitUntil("root nodes", () -> texts(rootList).contains("English"));
        assertTrue(texts(rootList).containsAll(List.of("Spanish", "German", "English")));

        // the next level, as the node link opens it
        Intent node = new Intent(app, BrowsingActivity.class);
        Target.forNodeId(2).putInto(node);
        Activity spanish = Robolectric.buildActivity(BrowsingActivity.class, node).setup().get();
        final View packs = spanish.findViewById(R.id.activity_browsing_recyclerView);
        waitUntil("Spanish packs", () -> texts(packs).contains("Spanish food"));
        assertEquals("Spanish", ((android.support.v7.app.AppCompatActivity) spanish).getSupportActionBar().getTitle().toString());
        assertTrue(texts(packs).contains("Spanish basics"));

        clickableParent(withText(packs, "Spanish food")).performClick();
        Intent details = shadowOf(spanish).getNextStartedActivity();
        assertEquals(GetPackActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void browsingLeftBeforeItsFirstPageShowsThePageOnReturn() throws Exception {
        ActivityController<BrowsingActivity> screen = Robolectric.buildActivity(BrowsingActivity.class, BrowsingActivity.createIntent(app)).setup();
        screen.pause().stop(); // the user leaves before the first page arrives
        Thread.sleep(1000); // the page arrives while the screen is away
        ShadowLooper.idleMainLooper();
        screen.start().resume();
        final View rootList = screen.get().findViewById(R.id.activity_browsing_recyclerView);
        waitUntil("root nodes", () -> texts(rootList).contains("English"));
    }

    @Test
    public void searchListsThePacksFoundAndSaysWhenThereAreNone() throws Exception {
        Activity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        final View results = search.findViewById(R.id.activity_search_rv);
        final TextView field = (TextView) search.findViewById(R.id.search_text_view);

        field.setText("bread");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("results", () -> texts(results).contains("Spanish food"));
        assertEquals(List.of("Spanish food"), titlesIn(results));

        field.setText("zebra");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final View empty = search.findViewById(R.id.activity_search_emptySearchLayout);
        waitUntil("empty result", empty::isShown);
        assertTrue(texts(empty).contains(search.getString(R.string.get_packs_search_nothing_found)));
        assertTrue(!results.isShown());
    }

    private static List<String> titlesIn(View results) {
        List<String> titles = new ArrayList<>();
        for (String text : texts(results)) {
            if (text.startsWith("Spanish") || text.startsWith("German") || text.startsWith("English")) {
                titles.add(text);
            }
        }
        return titles;
    }

    private static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the download service the screen started, on the service's own worker thread. */
    private void runStartedDownload() {
        Intent started = nextStartedDownload();
        Robolectric.buildService(PackDownloadService.class, started).create().startCommand(0, 1);
    }

    private Intent nextStartedDownload() {
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!PackDownloadService.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    private PackInstallEcho lastBroadcastEcho() {
        PackInstallEcho echo = null;
        for (Object each : shadowOf(app).getBroadcastIntents().toArray()) { // a copy: the download thread adds to it
            if (each != null && "co.syvizo.ACTION_PACK_INSTALL".equals(((Intent) each).getAction())) {
                echo = PackInstallEcho.tryExtractFrom((Intent) each);
            }
        }
        return echo;
    }

    @Test
    public void thePackDetailsScreenInstallsThePackThroughTheDownloadService() throws Exception {
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LOG_IN_ON_PACK_INSTALL_DIALOG_SEEN, true);
        final Activity details = Robolectric.buildActivity(GetPackActivity.class,
                GetPackActivity.createIntent(101, NewPackInstallContext.create(), app, false)).setup().get();
        final View screen = details.findViewById(R.id.activity_get_pack_packDetails);
        waitUntil("pack details", () -> texts(screen).contains("Greetings and first words in Spanish."));
        assertTrue(texts(screen).toString(), texts(screen).contains("05.01.2026")); // the pack's date, from its createdAt
        assertTrue(texts(details.findViewById(R.id.activity_get_pack_termsView)).contains("Terms")); // the word list's header

        details.findViewById(R.id.activity_get_pack_floatingInstallButton).performClick();
        final View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_template_buttonNegative);
        waitUntil("the manner dialog's buttons on screen", () -> cancel.getGlobalVisibleRect(new Rect()));
        assertTrue(texts(cancel.getRootView()).containsAll(List.of("Mixed", "Multiple choice", "Flashcards")));
        press(R.id.dialog_template_buttonNegative); // keep the pack's manner
        runStartedDownload();
        waitUntil("installed", () -> lastBroadcastEcho() != null && lastBroadcastEcho().getInfoType() == TaskInfoType.SUCCESS);

        assertEquals("Spanish basics", PackDao.tryGetInstalledPackById(101).getTitle());
        List<VocabularyItem> items = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(101);
        assertEquals(5, items.size());
        assertEquals("hola/hello", items.get(0).getQuestion() + "/" + items.get(0).getAnswer());
    }

    @Test
    public void aPackWhoseInstallEndsBeforeItsDetailsArriveStartsItsPracticeOnPlay() throws Exception {
        PracticeFixtures.installPack(880, "Animals", "Hund", "dog"); // no details come for it
        final Activity details = Robolectric.buildActivity(GetPackActivity.class,
                GetPackActivity.createIntent(880, NewPackInstallContext.create(), app, false)).setup().get();
        View play = details.findViewById(R.id.activity_get_pack_floatingInstallButton);
        // the download's success echo, while the screen has no details of the pack
        PackInstallEcho done = new PackInstallEcho(880, "Animals", 100, NewPackInstallContext.create());
        done.setInfoType(TaskInfoType.SUCCESS);
        UybEventBus.getDefault().post(done);

        play.performClick();
        assertEquals(StudyActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void duringOnboardingANodesPackOpensTheOnboardingPackScreenWhoseInstallLeadsToOneGoalDialog() throws Exception {
        BubblesPreferences.setAsCurrent(BubblesStep.BROWSING);
        Intent node = new Intent(app, BrowsingActivity.class);
        Target target = Target.forNodeId(2);
        target.bind(NewPackInstallContext.create()); // as the node link opens it
        target.putInto(node);
        Activity spanish = Robolectric.buildActivity(BrowsingActivity.class, node).setup().get();
        final View packs = spanish.findViewById(R.id.activity_browsing_recyclerView);
        waitUntil("Spanish packs", () -> texts(packs).contains("Spanish food"));
        clickableParent(withText(packs, "Spanish food")).performClick();
        Intent details = shadowOf(spanish).getNextStartedActivity();
        assertEquals(BubblesGetPackActivity.class.getName(), details.getComponent().getClassName());
        final Activity screen = Robolectric.buildActivity(BubblesGetPackActivity.class, details).setup().get();
        waitUntil("pack details", () -> texts(screen.findViewById(R.id.activity_bubbles_get_pack_packDetails))
                .contains("Things to eat and drink in Spanish."));

        // left there, the app's next start opens the onboarding's set list, not an empty screen
        Activity stored = Robolectric.buildActivity(QuizletSetDetailsActivity.class, BubblesPreferences.getCurrentStep().getIntent(app)).setup().get();
        assertEquals(QuizletMarketPlaceActivity.class.getName(), shadowOf(stored).getNextStartedActivity().getComponent().getClassName());

        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LOG_IN_ON_PACK_INSTALL_DIALOG_SEEN, true);
        screen.findViewById(R.id.activity_bubbles_get_pack_floatingInstallButton).performClick();
        press(R.id.dialog_template_buttonNegative);
        runStartedDownload();
        // the main thread, busy meanwhile, hands on the download's echoes only after its end
        for (int i = 0; i < 500 && (lastBroadcastEcho() == null || lastBroadcastEcho().getInfoType() != TaskInfoType.SUCCESS); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(SetGoalDialog.class::isInstance).count());
    }

    @Test
    public void anOnboardingInstallThatEndsWhileTheAppIsLeftStillLeadsToTheGoalDialog() throws Exception {
        BubblesPreferences.setAsCurrent(BubblesStep.PACK_DETAILS);
        Intent details = new Intent(app, BubblesGetPackActivity.class);
        PackIdList.forId(301).putInto(details);
        NewPackInstallContext.create().putInto(details);
        ActivityController<BubblesGetPackActivity> screen = Robolectric.buildActivity(BubblesGetPackActivity.class, details).setup();
        waitUntil("pack details", () -> texts(screen.get().findViewById(R.id.activity_bubbles_get_pack_packDetails))
                .contains("Englische Wörter für zu Hause."));

        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_LOG_IN_ON_PACK_INSTALL_DIALOG_SEEN, true);
        screen.get().findViewById(R.id.activity_bubbles_get_pack_floatingInstallButton).performClick();
        press(R.id.dialog_template_buttonNegative);
        screen.pause().stop(); // the user leaves the app during the download
        runStartedDownload();
        for (int i = 0; i < 500 && (lastBroadcastEcho() == null || lastBroadcastEcho().getInfoType() != TaskInfoType.SUCCESS); i++) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        screen.start().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(SetGoalDialog.class::isInstance).count());
        screen.pause().stop().destroy();
    }

    @Test
    public void aFailedDownloadEndsInTheRetryNotificationAndScreen() throws Exception {
        PackDownloadService.startDownloadFor(app, 999, NewPackInstallContext.create());
        runStartedDownload();
        waitUntil("failure", () -> lastBroadcastEcho() != null && lastBroadcastEcho().getInfoType() == TaskInfoType.FAIL);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String failTitle = app.getString(R.string.s473_section_download_fail_notification_title);
        // the ongoing notification comes first and is replaced by the failure's
        waitUntil("failure notification", () -> !shadowOf(manager).getAllNotifications().isEmpty()
                && failTitle.equals(shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString()));
        Notification failed = shadowOf(manager).getAllNotifications().get(0);

        Intent retry = shadowOf(failed.contentIntent).getSavedIntent();
        assertEquals(RetryDownloadActivity.class.getName(), retry.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(RetryDownloadActivity.class, retry).setup().get();
        screen.findViewById(R.id.a919_redownload_btn).performClick();
        assertEquals(999, PackInstallWish.tryExtractFrom(nextStartedDownload()).packId);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theOlderOfTwoFailureNotificationsRetriesItsOwnPack() {
        PendingIntent older = RetryDownloadActivity.getIntent(app, new PackInstallEcho(101, "Spanish basics", 0, NewPackInstallContext.create()));
        RetryDownloadActivity.getIntent(app, new PackInstallEcho(102, "Spanish food", 0, NewPackInstallContext.create()));
        assertEquals(101, PackInstallEcho.tryExtractFrom(shadowOf(older).getSavedIntent()).getPackId());
    }

    @Test
    public void anUpdateWaitsForWifiAndAnUnchangedPackFileIsNotInstalledAgain() throws Exception {
        PackInstallTask.OnProgressListener none = (pack, progress) -> { };
        assertEquals(InstallResult.EXECUTED_INSTALL, new PackInstallTask(app, 201, NewPackInstallContext.create(), null).execute(none));
        int words = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(201).size();

        // the phone is on mobile data
        assertEquals(InstallResult.ABORTED_UPDATE_ON_GSM, new PackInstallTask(app, 201, NewPackInstallContext.create(), null).execute(none));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)).setConnectionStatus(NetworkInfo.State.CONNECTED);
        InstallResult update = new PackInstallTask(app, 201, NewPackInstallContext.create(), null).execute(none);
        assertEquals(InstallResult.EXECUTED_UPDATE, update);
        assertTrue("the server's file has the installed ETag", !update.didSqlChange);
        assertEquals(words, VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(201).size());
    }

    @Test
    public void aBufferedRecommendationOlderThanTwoDaysIsFetchedAgain() throws Exception {
        PackInstallTask.OnProgressListener none = (pack, progress) -> { };
        new PackInstallTask(app, 101, NewPackInstallContext.create(), null).execute(none);
        RecommendationRequest.schedule();
        waitUntil("a recommendation", () -> PackRecommendationDao.hasBuffered());

        final long threeDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3);
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SYNC_LastPackRecommendationUpdateTimestamp, threeDaysAgo);
        RecommendationRequest.scheduleIfRequired();
        waitUntil("a fresh recommendation", () -> ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SYNC_LastPackRecommendationUpdateTimestamp) > threeDaysAgo);
    }
}

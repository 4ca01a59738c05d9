package co.syvizo.m.gcm;

import android.content.Intent;

import co.syvizo.m.gcm.worker.GCMClassUpdate;
import co.syvizo.m.gcm.worker.GCMPackDownload;
import co.syvizo.m.getpacks.enums.PackInstallRequestOrigin;
import co.syvizo.m.getpacks.install.PackInstallWish;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.practice.PracticeFixtures;
import co.syvizo.m.practice.types.quiz.activities.QuizActivity;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message types with an effect, delivered as GcmTest delivers them. FORCE_UPDATE, SET_FLOW,
 * SET_TARGET_TIME, UPDATE_PURCHASES and UPDATE_TARGET_TIME only log as shipped, and the class
 * refresh a CLASS_UPDATE schedules answers Disabled, so they are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class GcmMessageTypesTest {

    private ShadowApplication app;

    @Before
    public void setUp() {
        app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        GCMPackDownload.packInstallReceiveCountWithinTimeFrame = 0;
        GCMClassUpdate.hasPendingUpdate = false;
    }

    private static void deliver(String messages) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("message", messages);
        Robolectric.setupService(GCMIntentService.class).onHandleIntent(intent);
    }

    /** The next start of the download service: the requests queued at the app's start may start others meanwhile. */
    private Intent nextDownload() {
        for (Intent started; (started = app.getNextStartedService()) != null; ) {
            if (PackDownloadService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private static String packDownload(int id) {
        return "{\"type\":\"PACK_DOWNLOAD\",\"data\":{\"id\":\"" + id + "\"}}";
    }

    @Test
    public void aPackDownloadStartsTheDownloadServiceUnlessThePackIsInstalled() {
        PracticeFixtures.installPack(7, "Installed", "Hund", "dog");
        app.clearStartedServices();

        deliver("[" + packDownload(7) + "," + packDownload(42) + "]");

        Intent started = nextDownload();
        assertEquals(PackDownloadService.class.getName(), started.getComponent().getClassName());
        PackInstallWish wish = PackInstallWish.tryExtractFrom(started);
        assertEquals(42, wish.packId);
        assertEquals(PackInstallRequestOrigin.BACKGROUND_GCM_DOWNLOAD, wish.requestOrigin);
        assertNull(nextDownload());
    }

    @Test
    public void theEleventhPackDownloadWithinTheTimeFrameIsRefused() {
        StringBuilder messages = new StringBuilder("[");
        for (int id = 1; id <= 11; id++) {
            messages.append(id > 1 ? "," : "").append(packDownload(100 + id));
        }
        deliver(messages.append("]").toString());

        int started = 0;
        while (nextDownload() != null) {
            started++;
        }
        assertEquals(10, started);
    }

    @Test
    public void changeSettingsStoresEachValueAsItsPreference() {
        deliver("[{\"type\":\"CHANGE_SETTINGS\",\"data\":{\"CLASS_FEATURE_USER_NAME\":\"Anna\",\"BUBBLES_IS_PUPIL\":\"true\"}}]");

        assertEquals("Anna", ProxyPreferences.getPreferenceString(APP_PREFERENCE.CLASS_FEATURE_USER_NAME));
        assertEquals("true", ProxyPreferences.getPreferenceString(APP_PREFERENCE.BUBBLES_IS_PUPIL));
    }

    @Test
    public void aClassUpdateDuringAPracticeIsKeptPending() {
        String classUpdate = "[{\"type\":\"CLASS_UPDATE\",\"data\":{\"classCode\":\"K501\"}}]";

        deliver(classUpdate);
        assertFalse(GCMClassUpdate.hasPendingUpdate);

        UybActivityMemory.instance.notice(QuizActivity.class);
        try {
            deliver(classUpdate);
        } finally {
            UybActivityMemory.instance.forget(QuizActivity.class);
        }
        assertTrue(GCMClassUpdate.hasPendingUpdate);
    }
}

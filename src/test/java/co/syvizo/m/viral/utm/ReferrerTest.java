/*
 * Feeds referrer query strings to the install-referrer receiver and checks what it stores: UTM
 * values, the onboarding presets and the started services. Most tests call the receiver directly
 * through install. One sends the broadcast after onboarding is marked finished.
 */
package co.syvizo.m.viral.utm;

import android.content.Intent;

import co.syvizo.m.boarding.bubbles.BubblesDeepLinkPreference;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {

    private static void install(String referrer) {
        // The referrer string rides as the "referrer" extra. onReceive runs synchronously, so the
        // assertions see its writes without idling a looper.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
        new SemperUTMReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void aSharedPackReferrerRemembersTheInviteAndPresetsThePackForOnboarding() {
        install("utm_source=SemperAndroidApp&utm_medium=ShareIntent&utm_campaign=PackShare&utm_content=3fGh7&utm_pack_id=42");

        assertEquals("PackShare", ProxyPreferences.getPreferenceString(APP_PREFERENCE.UTM_CAMPAIGN));
        assertEquals("3fGh7", ProxyPreferences.getPreferenceString(APP_PREFERENCE.UTM_INVITE_CODE));
        assertEquals(42, BubblesDeepLinkPreference.getPresetPack());
    }

    @Test
    public void afterOnboardingTheReferrerBroadcastDownloadsTheSharedPackOnceAndPresetsNothing() {
        // With onboarding finished, the shared pack is expected to be downloaded, not preset.
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_campaign=PackShare&utm_pack_id=42"));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver.
        shadowOf(getMainLooper()).idle();

        int downloads = 0;
        // Drains every started service but counts only PackDownloadService starts, so starting it
        // twice makes downloads 2.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            downloads += PackDownloadService.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
        }
        assertEquals(1, downloads);
        assertFalse(BubblesDeepLinkPreference.hasPresetPack());
    }

    @Test
    public void aSharedClassReferrerLeavesTheClassToJoin() {
        install("utm_campaign=ClassShare&utm_class_code=ABC12");

        assertTrue(BubblesPreferences.hasClassShareCode());
    }

    @Test
    public void unknownKeysAndBrokenPairsAreSkippedWithoutLosingTheRest() {
        // utm_bogus is an unknown key and utm_term has an empty value; gclid, which follows them,
        // must still be stored.
        install("utm_source=web&utm_bogus=1&utm_term=&gclid=g1");

        assertEquals("web", ProxyPreferences.getPreferenceString(APP_PREFERENCE.UTM_SOURCE));
        assertEquals("g1", ProxyPreferences.getPreferenceString(APP_PREFERENCE.GCLID));
        assertFalse(ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.UTM_TERM));
        assertFalse(BubblesDeepLinkPreference.hasPresetPack());
    }

    @Test
    public void onAPhoneInTurkishASharedPackReferrerStillPresetsThePack() {
        Locale before = Locale.getDefault();
        // Turkish case rules treat "I" and "i" unlike English, catching key matching that depends
        // on the default locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            install("utm_campaign=PackShare&utm_pack_id=42");
        } finally {
            // Restored even if install throws, so later tests keep their locale.
            Locale.setDefault(before);
        }

        assertEquals("PackShare", ProxyPreferences.getPreferenceString(APP_PREFERENCE.UTM_CAMPAIGN));
        assertEquals(42, BubblesDeepLinkPreference.getPresetPack());
    }
}

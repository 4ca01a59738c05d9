/*
 * Exercises three settings screens of the lock add-on and the OrientationMode lookup. Results are
 * checked through ProxyPreferences and LockscreenBackgroundHelper, where the screens store them,
 * rather than through the views.
 */
package co.syvizo.m.addons.impl.lock;

import android.net.Uri;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.impl.lock.activities.ChooseBackgroundActivity;
import co.syvizo.m.addons.impl.lock.activities.ConfigureOrientationActivity;
import co.syvizo.m.addons.impl.lock.activities.LockscreenNotificationConfigActivity;
import co.syvizo.m.addons.impl.lock.data.OrientationMode;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Settings of the lock add-on: orientation, the lock-screen notification and the background.
 */
@RunWith(RobolectricTestRunner.class)
public class LockAddOnSettingsTest {

    @Test
    public void tappingAnOrientationStoresIt() {
        ConfigureOrientationActivity activity = Robolectric.buildActivity(ConfigureOrientationActivity.class).setup().get();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.activity_configure_skip_linearLayout);
        // There is one row per OrientationMode constant, which is why the LANDSCAPE row is found
        // by its ordinal.
        assertEquals(OrientationMode.values().length, list.getChildCount());

        list.getChildAt(OrientationMode.LANDSCAPE.ordinal()).performClick();
        ShadowLooper.idleMainLooper();
        int stored = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_ORIENTATION_MODE);
        // The preference holds an integer id that getOrientationMode maps back; the next test
        // shows that an id with no mode, 99, maps to AUTO.
        assertEquals(OrientationMode.LANDSCAPE, OrientationMode.getOrientationMode(stored));
    }

    @Test
    public void anUnknownOrientationIdReadsAsAuto() {
        assertEquals(OrientationMode.AUTO, OrientationMode.getOrientationMode(99));
    }

    @Test
    public void disablingTheNotificationStoresItAndCloses() {
        LockscreenNotificationConfigActivity activity = Robolectric.buildActivity(LockscreenNotificationConfigActivity.class).setup().get();
        activity.findViewById(R.id.ls_sticky_config_disable).performClick();

        // Reading with a default of true means the assertion passes only if false was actually
        // written.
        assertFalse(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOCKSCREEN_STICKY_NOTIFICATION_ENABLED, true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCroppedPictureBecomesTheCustomBackground() throws Exception {
        ChooseBackgroundActivity activity = Robolectric.buildActivity(ChooseBackgroundActivity.class).setup().get();
        // No custom background is active beforehand, so the later true comes from the crop.
        assertFalse(LockscreenBackgroundHelper.isBackgroundActive());

        // A real 120 x 200 ARGB PNG is written to the cache directory, so the screen gets a
        // decodable image behind the file URI passed to onPhotoCropped.
        File picture = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(120, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onPhotoCropped(Uri.fromFile(picture));

        assertTrue(LockscreenBackgroundHelper.isBackgroundActive());
        // Both the active flag and the stored file must be present.
        assertTrue(LockscreenBackgroundHelper.existsBackgroundFile(activity));
    }
}

/*
 * Checks the tag manager start path under Robolectric. A value pushed to DataLayerSingleton before
 * UybTagManager.init must still reach the Google Tag Manager data layer. The container offered
 * afterwards must be the default one. Pushing first and initialising second is the order under
 * test.
 */
package co.syvizo.m.analytics.tags;

import android.os.Looper;

import co.syvizo.m.constants.ConstantsTagManager;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.TagManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UybTagManagerTest {

    @Test
    public void theDefaultContainerLoadsAndQueuedPushesReachTheDataLayer() {
        DataLayerSingleton.push(ConstantsTagManager.Variables.COUNTRY_CODE, "DE");

        UybTagManager.init(RuntimeEnvironment.getApplication());
        // Runs the work that init posted to the main looper, so the container and the data layer
        // are read in their final state and not before those callbacks have run.
        shadowOf(Looper.getMainLooper()).idle();

        Container container = UybTagManager.tryGetContainer();
        assertNotNull(container);
        assertTrue(container.isDefault());
        // the default container holds no node refs for hints
        assertEquals("", container.getString("learned2031"));
        // The data layer is read straight from TagManager rather than through DataLayerSingleton,
        // so the check shows that the value pushed before init was forwarded there.
        assertEquals("DE", TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer().get(ConstantsTagManager.Variables.COUNTRY_CODE));
    }
}

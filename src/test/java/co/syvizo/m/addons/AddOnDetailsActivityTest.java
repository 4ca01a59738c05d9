/*
 * Drives the add-on details screen for one add-on and checks the factory's add-on list against the
 * identifier enum. Installed state is read and written through the AddOnIdentifier constants, so
 * each test first sets the state it starts from rather than relying on an earlier test.
 */
package co.syvizo.m.addons;

import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOn;
import co.syvizo.m.addons.data.AddOnFactory;
import co.syvizo.m.addons.data.AddOnIdentifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The add-on details screen: the floating button switches an add-on on, the description's uninstall
 * switches it off again; every identifier has an add-on behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddOnDetailsActivityTest {

    @Test
    public void theFloatingButtonInstallsAndUninstallRemovesTheAddOn() {
        // Starting from uninstalled makes the floating button's click an install. The screen is
        // opened through its own createIntent, so the intent carries the identifier the way the
        // app builds it.
        AddOnIdentifier.REVIEW.setUninstalled();
        AddOnDetailsActivity activity = Robolectric.buildActivity(AddOnDetailsActivity.class,
                AddOnDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), AddOnIdentifier.REVIEW)).setup().get();

        activity.findViewById(R.id.activity_add_on_details_floatingActionButton).performClick();
        // Advancing the looper clock by 1100 ms lets delayed work posted after the click run; a
        // plain idle would run only tasks that are already due.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(AddOnIdentifier.REVIEW.isInstalled());

        // Called directly, as the description's uninstall action would call it; afterwards the
        // floating button must be visible again to offer a fresh install.
        activity.onUninstallClicked();
        assertFalse(AddOnIdentifier.REVIEW.isInstalled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_add_on_details_floatingActionButton).getVisibility());
    }

    @Test
    public void everyIdentifierHasItsAddOn() {
        List<AddOn> addOns = AddOnFactory.getAddOns();
        // Order matters as well as count: element i of the factory list must carry the i-th enum
        // constant, so a new constant without an add-on in the same position fails here.
        assertEquals(AddOnIdentifier.values().length, addOns.size());
        for (int i = 0; i < addOns.size(); i++) {
            assertEquals(AddOnIdentifier.values()[i], addOns.get(i).getIdentifier());
        }
    }
}

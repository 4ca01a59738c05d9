/*
 * Shows a one-item more menu anchored to a view of the About screen, then finds the popup's rows
 * through Robolectric's latest popup window and taps the first row.
 */
package co.syvizo.m.moremenu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.preferences.activities.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The more menu: a popup list anchored to a view, whose rows run their item's action.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest {

    @Test
    public void aSimpleItemIsListedAndItsTapRunsItsAction() {
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        final List<String> tapped = new ArrayList<>();
        MoreMenuItemList items = MoreMenuItemList.empty();
        items.add(new MoreMenuItemSimple(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapped.add("Share");
            }
        }, "Share"));

        new MoreMenu(activity.findViewById(R.id.activity_about_us_versionNumber), items).show();
        // Idling the main looper runs the work the show call posted, so the popup exists before it
        // is looked up.
        ShadowLooper.idleMainLooper();
        ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content view is either the ListView itself or a container whose first child
        // is the list; both shapes are handled.
        list = list instanceof ListView ? list : (ViewGroup) list.getChildAt(0);
        assertEquals("Share", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        // The listener recorded exactly one tap, so the list prints as "[Share]".
        assertEquals("[Share]", tapped.toString());
    }
}

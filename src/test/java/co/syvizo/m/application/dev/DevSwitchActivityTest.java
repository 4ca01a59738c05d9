/*
 * Drives DevSwitchActivity through its real views. rows asks the list adapter for every row view,
 * label reads a row's label, and command walks a row's command strip to find a button by its text.
 * One test opens the full screen and checks the ordering, a command that launches an activity, and
 * a command that runs in the background. The other test goes through the long-press listener from
 * DevSwitchActivityArgs.forA09, which starts the screen with a single switch and the header
 * hidden.
 */
package co.syvizo.m.application.dev;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.activities.DevSwitchActivity;
import co.syvizo.m.application.activities.TestOverviewActivity;
import co.syvizo.m.application.dev.misc.DevSwitchActivityArgs;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DevSwitchActivityTest {

    private static List<DevSwitchView> rows(DevSwitchActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.a86_list);
        ListAdapter adapter = list.getAdapter();
        List<DevSwitchView> rows = new ArrayList<>();
        // Each row is built with a null convertView, so every position gets its own view. The cast
        // assumes the adapter returns a DevSwitchView for each position.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((DevSwitchView) adapter.getView(i, null, list));
        }
        return rows;
    }

    private static String label(DevSwitchView row) {
        return ((TextView) row.findViewById(R.id.dev_switch_label)).getText().toString();
    }

    /**
     * The switch is matched by label prefix, so every row whose label starts with it is searched
     * in list order. The command is matched by the exact text of its child at index 1, which is
     * cast to TextView.
     */
    private static View command(List<DevSwitchView> rows, String switchLabel, String commandLabel) {
        for (DevSwitchView row : rows) {
            if (label(row).startsWith(switchLabel)) {
                LinearLayout commands = (LinearLayout) row.findViewById(R.id.dev_switch_commands);
                for (int i = 0; i < commands.getChildCount(); i++) {
                    ViewGroup command = (ViewGroup) commands.getChildAt(i);
                    if (((TextView) command.getChildAt(1)).getText().toString().equals(commandLabel)) {
                        return command;
                    }
                }
            }
        }
        // Reached only when no matching row holds the command; the error names both labels.
        throw new AssertionError("no command " + commandLabel + " in " + switchLabel);
    }

    @Test
    public void listsTheSwitchesByLabelAndTheirCommandsDoWhatTheyName() throws InterruptedException {
        DevSwitchActivity activity = Robolectric.buildActivity(DevSwitchActivity.class).setup().get();
        List<DevSwitchView> rows = rows(activity);

        assertEquals(View.VISIBLE, activity.header.getVisibility());
        assertTrue(rows.size() > 3);
        // Adjacent pairs are compared with String.compareTo, so the order checked is
        // case-sensitive code-unit order, with uppercase letters before lowercase ones.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(label(rows.get(i - 1)).compareTo(label(rows.get(i))) <= 0);
        }

        command(rows, "C) Various Items", "TestOverviewActivity").performClick();
        // getNextStartedActivity removes one recorded start from the application shadow, and its
        // component must be TestOverviewActivity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestOverviewActivity.class.getName(), started.getComponent().getClassName());

        // a runnable command runs in the background and puts the share option back
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.SHARE_OPTION_USER_SHARED, true);
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.SHARE_OPTION_AB_TEST_ENABLED, false);
        command(rows, "C) Various Items", "Share option - clear memory").performClick();
        // Polls at most 50 times at 50 ms, about 2.5 s in all, idling the main looper each time so
        // work posted back to it runs. The loop stops early once the flag turns true.
        for (int i = 0; i < 50 && !ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.SHARE_OPTION_AB_TEST_ENABLED, false); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.SHARE_OPTION_AB_TEST_ENABLED, false));
        assertFalse(ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.SHARE_OPTION_USER_SHARED, true));
    }

    @Test
    public void onlyTheSecondLongPressOpensTheContentSwitchAlone() {
        // A bare Activity hosts the view, so the only started activity recorded on it is the one
        // the listener launches.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(host);
        view.setOnLongClickListener(DevSwitchActivityArgs.forA09(host));

        view.performLongClick();
        // The first long press must start nothing.
        assertNull(shadowOf(host).getNextStartedActivity());

        view.performLongClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The recorded Intent is passed to a new DevSwitchActivity, so the extras set by the
        // listener decide the hidden header and the single CONTENT row.
        DevSwitchActivity activity = Robolectric.buildActivity(DevSwitchActivity.class, intent).setup().get();

        assertEquals(View.GONE, activity.header.getVisibility());
        List<DevSwitchView> rows = rows(activity);
        assertEquals(1, rows.size());
        assertEquals(DevSwitches.CONTENT.getLabel(), label(rows.get(0)));
    }
}

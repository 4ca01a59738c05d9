/*
 * Checks the analytics path from a raised event to a stored row. Entries pass over the event bus
 * to a listener that writes them to the AnalyticsEntry table, and rows reads that table back with
 * raw SQL. TrackedScreen is a root activity whose view is recorded when it is shown and left.
 * Other tests raise a donation event, call AnalyticsEntryCreatorImpl directly to check clipping
 * and label rejection, and capture the labels an on-the-move event passes to doRaise. The last
 * test works on ExpectedDuration bounds, which are shared static values restored at its end.
 */
package co.syvizo.m.analytics;

import android.os.Bundle;

import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.events.DonationEvent;
import co.syvizo.m.analytics.misc.EventDuration;
import co.syvizo.m.analytics.misc.ExpectedDuration;
import co.syvizo.m.analytics.tracers.misc.actions.DonationAction;
import co.syvizo.m.analytics.tracers.misc.actions.MetaAction;
import co.syvizo.m.analytics.tracers.misc.actions.QualityAction;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.database.model.AnalyticsEntry;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.donate.data.Donation;
import co.syvizo.modules.analytics.events.AddOnDetailsOnTheMoveEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Analytics entries travel over UybEventBus to the listener AnalyticsBusHelper registered at the
 * start, which stores them in the AnalyticsEntry table.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEntriesTest {

    /** A root activity of the app as every tracked screen is built: name and identifier. */
    public static class TrackedScreen extends UybAppCompatActivity {
        public TrackedScreen() {
            // The view row below stores "Donate" and the Donate id, so both come from the
            // identifier, not from this name string.
            super("TrackedScreen", ActivityIdentifier.Donate);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, as AppCompat activities need such
            // a theme when their content is created.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    /** Rows (stringA, labelKey, numberA) of one category and action; waits for the bus thread. */
    static List<String[]> rows(EventCategory category, IntEnum action, int expected) throws Exception {
        SemperDao<AnalyticsEntry> dao = DaoManager.getAnalyticsEntryDao();
        // Category and action are bound as ? parameters and passed as strings of their enum ids.
        String sql = "SELECT " + AnalyticsEntry.STRING_A + ", " + AnalyticsEntry.LABEL_ENUM_ID + ", " + AnalyticsEntry.NUMBER_A
                + " FROM " + dao.getTableName() + " WHERE " + AnalyticsEntry.CATEGORY_ENUM_ID + " = ? AND " + AnalyticsEntry.ACTION_ENUM_ID + " = ?";
        List<String[]> result;
        // Polls every 20 ms for up to 5000 ms and stops early once the expected count is reached.
        // Otherwise it returns whatever rows are there, so the caller's size check fails.
        long until = System.currentTimeMillis() + 5000;
        do {
            result = dao.queryRaw(sql, "" + category.getEnumId(), "" + action.getEnumId()).getResults();
            if (result.size() >= expected) {
                break;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < until);
        return result;
    }

    @Test
    public void aScreenShownAndLeftIsStoredAsViewEntry() throws Exception {
        // Calling pause after setup gives a screen that was shown and then left, which produces
        // the view entry.
        Robolectric.buildActivity(TrackedScreen.class).setup().pause();

        List<String[]> views = rows(EventCategory.META, MetaAction.VIEW, 1);
        assertEquals(1, views.size());
        // Columns come back in query order: stringA, labelKey, numberA.
        assertEquals("Donate", views.get(0)[0]);
        assertEquals("" + EventLabel.VIEW.getEnumId(), views.get(0)[1]);
        assertEquals("" + ActivityIdentifier.Donate.getId(), views.get(0)[2]);
    }

    @Test
    public void anEventWithoutLabelIsStoredUnderNotSet() throws Exception {
        // The button press is raised without a label, so the stored label key is NOT_SET, and the
        // donation's enum id goes to numberA.
        DonationEvent.get().onDonationButtonClicked(Donation.DONATION_2);

        List<String[]> presses = rows(EventCategory.DONATION, DonationAction.BUTTON_PRESSED, 1);
        assertEquals(1, presses.size());
        assertEquals("" + EventLabel.NOT_SET.getEnumId(), presses.get(0)[1]);
        assertEquals("" + Donation.DONATION_2.enumId, presses.get(0)[2]);
    }

    @Test
    public void overlongStringsAreClippedAndMissingLabelsRejected() throws Exception {
        StringBuilder longText = new StringBuilder();
        // Appends ten characters at a time until it reaches 1500, giving exactly 1500.
        while (longText.length() < 1500) {
            longText.append("0123456789");
        }
        AnalyticsEntryCreatorImpl creator = DaoManager.getAnalyticsEntryCreator();
        // A null label is expected to be refused, so two calls leave one row; rows waits for two
        // and returns the single row after its 5 s limit.
        creator.createAndStore(EventCategory.QUALITY, QualityAction.DUMMY_FOR_TEST, (EventLabel) null, "rejected");
        creator.createAndStore(EventCategory.QUALITY, QualityAction.DUMMY_FOR_TEST, EventLabel.INFO, longText.toString());

        List<String[]> stored = rows(EventCategory.QUALITY, QualityAction.DUMMY_FOR_TEST, 2);
        assertEquals(1, stored.size());
        // The 1500 characters are cut to 1022, keeping the start of the text, as the next line
        // checks.
        assertEquals(1022, stored.get(0)[0].length());
        assertTrue(longText.toString().startsWith(stored.get(0)[0]));
    }

    @Test
    public void onTheMoveDetailsTapsAreLabelledWithTheTappedButton() {
        final List<Object> labels = new ArrayList<Object>();
        // doRaise is overridden to record the label each tap passes on, so nothing is stored in
        // the database.
        AddOnDetailsOnTheMoveEvent event = new AddOnDetailsOnTheMoveEvent() {
            @Override
            protected void doRaise(Enum action, Object label, Integer value) {
                labels.add(label);
            }
        };

        // The second argument is null in both calls; only the label is checked.
        event.tap(AddOnDetailsOnTheMoveEvent.TapLables.ConfigureLockScreen, null);
        event.tap(AddOnDetailsOnTheMoveEvent.TapLables.ConfigureAppLaunch, null);

        assertEquals(2, labels.size());
        assertEquals(AddOnDetailsOnTheMoveEvent.TapLables.ConfigureLockScreen, labels.get(0));
        assertEquals(AddOnDetailsOnTheMoveEvent.TapLables.ConfigureAppLaunch, labels.get(1));
    }

    @Test
    public void doubledBoundsStayPositiveAndLeaveTheSharedConstants() {
        try {
            // 1000 ms passes once ALLOW_ALL's bound is doubled, so doubling a Long.MAX_VALUE bound
            // must stay positive rather than overflow.
            assertTrue(EventDuration.verifyDuration(1000, null, ExpectedDuration.ALLOW_ALL.doubleDuration(), false));
            // The doubled result is discarded. 1500 ms then still fails against Second, so
            // doubling leaves Second's own bound of 1000 in place.
            ExpectedDuration.Second.doubleDuration();
            assertFalse(EventDuration.verifyDuration(1500, null, ExpectedDuration.Second, false));
        } finally {
            // Restores the static bounds in finally, even if an assertion failed, so later tests
            // see Long.MAX_VALUE, 1000 and 0.
            ExpectedDuration.ALLOW_ALL.upperBoundary = Long.MAX_VALUE;
            ExpectedDuration.Second.upperBoundary = 1000;
            ExpectedDuration.CUSTOM.upperBoundary = 0;
        }
    }
}

/*
 * Records donation button presses under the DONATION category through the shared instance from
 * get(), tagging each with the chosen donation's enumId.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.tracers.misc.actions.DonationAction;
import co.syvizo.m.donate.data.Donation;

public class DonationEvent extends AnalyticsEventBase {

    private static DonationEvent instance = new DonationEvent();

    public static DonationEvent get() {
        return instance;
    }

    public void onDonationButtonClicked(Donation donation) {
        // donation must be non-null, because its enumId field is read directly.
        getDbAnalytics().createAndStore(EventCategory.DONATION, DonationAction.BUTTON_PRESSED, donation.enumId);
    }
}

/*
 * Reports what happens to one kind of notification. Each instance holds a NotificationName and
 * sends it as the label of a ProductAnalytics event in the Notification category, with an Action
 * for the shown, tap, deleted or stopped step.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class NotificationAnalyticsEvent extends AnalyticsEventBase {

    public enum NotificationName {
        Goals,
        PackRating,
        RateApp,
        ShareApp,
        RedownloadPack,
        FeatureLsTrial,
        GetPremium
    }

    private enum Action {
        Shown,
        TapContent,
        TapButton,
        Deleted,
        Stopped
    }

    private static final int NO_THANKS_ID = 0;
    private static final int SHARE_ID = 1;

    final private NotificationName name;

    private NotificationAnalyticsEvent(NotificationName name) {
        this.name = name;
    }

    public static NotificationAnalyticsEvent create(NotificationName name) {
        return new NotificationAnalyticsEvent(name);
    }

    public void shown() {
        this.doRaise(ProductAnalyticsCategory.Notification, Action.Shown, name);
    }

    /**
     * The button id goes in as the event value, while the other methods send 0 through the
     * three-argument doRaise. For example, tapShare sends value 1 and tapNoThanks sends 0.
     */
    public void tapButton(int buttonId) {
        this.doRaise(ProductAnalyticsCategory.Notification, Action.TapButton, name, buttonId);
    }

    public void tapContent() {
        this.doRaise(ProductAnalyticsCategory.Notification, Action.TapContent, name);
    }

    public void tapNoThanks() {
        this.tapButton(NO_THANKS_ID);
    }

    public void tapShare() {
        this.tapButton(SHARE_ID);
    }

    public void deleted() {
        this.doRaise(ProductAnalyticsCategory.Notification, Action.Deleted, name);
    }

    public void stopped() {
        this.doRaise(ProductAnalyticsCategory.Notification, Action.Stopped, name);
    }
}

/*
 * Reports the lifecycle of a single notification type under the Notification category: shown,
 * content tapped, button tapped and deleted. The instance is tied to one NotificationName, which
 * labels each of its events.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class NotificationEvent extends EventBase
{
    /**
     * Fixed at construction, so one instance always reports for the same notification.
     */
    private final NotificationName name;

    public NotificationEvent(NotificationName name)
    {
        this.name = name;
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.Notification;
    }

    public void shown()
    {
        doRaise(Action.Shown, name);
    }

    public void tapContent()
    {
        doRaise(Action.TapContent, name);
    }

    public void tapButton(int buttonId)
    {
        // The caller's buttonId is sent as the numeric value, while the label is still the
        // notification name.
        doRaise(Action.TapButton, name, buttonId);
    }

    public void deleted()
    {
        doRaise(Action.Deleted, name);
    }

    private enum Action
    {
        Shown, TapContent, TapButton, Deleted
    }

    public enum NotificationName
    {
        RateApp, RedownloadPack
    }
}

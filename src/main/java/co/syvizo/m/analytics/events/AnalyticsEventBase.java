/*
 * Gives analytics event classes two reporting paths: doRaise overloads that send a category,
 * action, label and value to ProductAnalytics, and getDbAnalytics for entries stored through the
 * database layer. The shorter doRaise overloads fill in defaults and funnel into the four-argument
 * one. The action-only forms take their category from getAnalyticsCategory.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.m.analytics.AnalyticsEntryCreatorImpl;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.application.database.dao.DaoManager;

public abstract class AnalyticsEventBase {

    protected void doRaise(ProductAnalyticsCategory category, Enum action) {
        // Defaults are a null label and a value of 0.
        this.doRaise(category, action, null, 0);
    }

    protected void doRaise(ProductAnalyticsCategory category, Enum action, Object label) {
        this.doRaise(category, action, label, 0);
    }

    protected void doRaise(ProductAnalyticsCategory category, Enum action, Object label, Integer value) {
        // Only this overload reports. The category is sent as its gName and the action as its enum
        // constant name, so a null category or action throws NullPointerException here.
        ProductAnalytics.handle(category.gName, action.name(), label, value);
    }

    /**
     * The category for the doRaise overloads that take only an action; subclasses using them
     * override this.
     */
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return null;
    }

    /**
     * With the default getAnalyticsCategory returning null, this path throws NullPointerException,
     * so a subclass must override it first.
     */
    protected void doRaise(Enum action) {
        this.doRaise(getAnalyticsCategory(), action, null, 0);
    }

    protected void doRaise(Enum action, Object label) {
        this.doRaise(getAnalyticsCategory(), action, label, 0);
    }

    protected void doRaise(Enum action, Object label, Integer value) {
        this.doRaise(getAnalyticsCategory(), action, label, value);
    }

    /**
     * Fetched from DaoManager on every call rather than cached.
     */
    public AnalyticsEntryCreatorImpl getDbAnalytics() {
        return DaoManager.getAnalyticsEntryCreator();
    }
}

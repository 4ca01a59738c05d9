/*
 * Records loading-screen app events under EventCategory.LOADING_SCREEN, passing each to the
 * inherited createAndStore with an action, a label and two strings read from a LoadingScreenItem.
 * Unlike the doRaise-based classes, all callers share the one instance returned by get.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.LoadingScreenAppAction;

public class AddOnLoadingScreenAnalyticsEvent extends AnalyticsEventBase
{

    private static final EventCategory LOADING_SCREEN_CATEGORY = EventCategory.LOADING_SCREEN;
    /**
     * Created once when the class loads, and get hands out this same object on every call.
     */
    private static AddOnLoadingScreenAnalyticsEvent instance = new AddOnLoadingScreenAnalyticsEvent();

    /**
     * Each tracking method dereferences its item, so a null argument throws a NullPointerException
     * before anything is stored.
     */
    public void preAppStart(LoadingScreenItem intent)
    {
        createAndStore(LOADING_SCREEN_CATEGORY, LoadingScreenAppAction.APP, EventLabel.START, intent.getAppName(), intent.getPackageName());
    }

    public void trackPotentialLoadingScreenApp(LoadingScreenItem applicationInfo)
    {
        createAndStore(LOADING_SCREEN_CATEGORY, LoadingScreenAppAction.APP_INFO, EventLabel.INFO, applicationInfo.getPackageName(), applicationInfo.getAppName());
    }

    public void errorActivityNotFound(LoadingScreenItem application)
    {
        createAndStore(LOADING_SCREEN_CATEGORY, LoadingScreenAppAction.APP_ACTIVITY_NOT_FOUND, EventLabel.ERROR, application.getAppName(), application.getPackageName());
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AddOnLoadingscreen;
    }

    public static AddOnLoadingScreenAnalyticsEvent get()
    {
        return instance;
    }
}

/*
 * Records taps on the Places add-on detail screen under the AddOnDetailsPlaces category as a Tap
 * action, labelled with the tapped TapLables constant except in one case.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

@Deprecated
public class AddOnDetailsPlacesAnalyticsEvent extends AnalyticsEventBase
{
    private final static LLog LOG = LLogImpl.getLogger(AddOnDetailsPlacesAnalyticsEvent.class);

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.AddOnDetailsPlaces;
    }

    public enum TapLables
    {
        PriorityOverOnTheMove,
        SetHomePlace,
        SetWorkPlace,
        ConfigureLockScreen,
        ConfigureAppLaunch
    }

    private enum Action
    {
        Tap
    }

    public enum TakesPriorityOverOnTheMove
    {
        TakesPriorityOverOnTheMove_true,
        TakesPriorityOverOnTheMove_flase
    }

    /**
     * Branches on the label. PriorityOverOnTheMove logs an error and raises Tap with no label, and
     * any other label, e.g. SetHomePlace, raises Tap with that label. A null label takes the else
     * branch and is passed on as null. The second argument is not forwarded in either branch.
     */
    public void tap(TapLables tapLables, TakesPriorityOverOnTheMove takesPriorityOverOnTheMove)
    {
        if (tapLables == TapLables.PriorityOverOnTheMove)
        {
            LOG.e("TakesPriorityOverOnTheMove will be ignored, no INT value");
            this.doRaise(Action.Tap);
        }
        else
        {
            this.doRaise(Action.Tap, tapLables);
        }
    }


}

/*
 * Records Places map screen interactions under the AddOnPlacesMap category, pairing one of four
 * actions with an optional label enum. Only exitWithoutSaving raises without a label.
 */
package co.syvizo.m.analytics.events.addon;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;

@Deprecated
public class AddOnPlacesMapAnalyticsEvent extends AnalyticsEventBase
{
    private final static LLog LOG = LLogImpl.getLogger(AddOnPlacesMapAnalyticsEvent.class);

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.AddOnPlacesMap;
    }

    public enum AlreadySetState
    {
        AlreadySet_true,
        AlreadySet_false
    }

    public enum GetValueLabel
    {
        AlreadySet,
        GeofenceRadius
    }

    public enum SearchForLocationLabel
    {
        ByAddress,
        MyLocation
    }

    public enum SaveOnExitLabel
    {
        GeofenceRadius
    }

    private enum Action
    {
        GetValue,
        SearchForLocation,
        ExitWithoutSaving,
        SaveOnExit
    }

    /**
     * Takes the same path as the one-argument overload: the AlreadySetState value is not
     * forwarded, and an error-level line is logged on every call. For example,
     * getValue(GeofenceRadius, AlreadySet_true) raises GetValue with GeofenceRadius alone.
     */
    public void getValue(GetValueLabel getValueLabel, AlreadySetState alreadySetState)
    {
        LOG.e("State will be ignored, no INT value");
        this.doRaise(Action.GetValue, getValueLabel);
    }

    public void getValue(GetValueLabel getValueLabel)
    {
        this.doRaise(Action.GetValue, getValueLabel);
    }

    public void searchForLocation(SearchForLocationLabel label)
    {
        this.doRaise(Action.SearchForLocation, label);
    }

    public void exitWithoutSaving()
    {
        this.doRaise(Action.ExitWithoutSaving);
    }

    /**
     * SaveOnExitLabel has the single constant GeofenceRadius, which is a different enum value from
     * GetValueLabel.GeofenceRadius even though the names match.
     */
    public void saveOnExit(SaveOnExitLabel lable)
    {
        this.doRaise(Action.SaveOnExit, lable);
    }

}

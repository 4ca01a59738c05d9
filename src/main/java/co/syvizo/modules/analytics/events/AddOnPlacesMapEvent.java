/*
 * Raises AddOnPlacesMap-category events for the places map screen: reading a value, searching for
 * a location, and leaving with or without saving. Each action has its own label enum, so it
 * accepts only its own set of labels.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class AddOnPlacesMapEvent extends EventBase {

    private static final LLog LOG = LLogImpl.getLogger(AddOnPlacesMapEvent.class);

    @Override
    public ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AddOnPlacesMap;
    }

    @SuppressWarnings("unused")
    public enum GetValueLabel {
        AlreadySet,
        GeofenceRadius
    }

    @SuppressWarnings("unused")
    public enum AlreadySetState {
        AlreadySet_true,
        AlreadySet_false
    }

    @SuppressWarnings("unused")
    public enum SearchForLocationLabel {
        ByAddress,
        MyLocation
    }

    public enum SaveOnExitLabel {
        GeofenceRadius
    }

    @SuppressWarnings("unused")
    private enum Action {
        GetValue,
        SearchForLocation,
        ExitWithoutSaving,
        SaveOnExit
    }

    /**
     * Raises the same event as the one-argument overload. The AlreadySetState has no int form and
     * shows up only in the error log.
     */
    public void getValue(GetValueLabel getValueLabel, AlreadySetState alreadySetState) {
        LOG.e("State will be ignored, no INT value");
        doRaise(Action.GetValue, getValueLabel);
    }

    public void getValue(GetValueLabel getValueLabel) {
        doRaise(Action.GetValue, getValueLabel);
    }

    public void searchForLocation(SearchForLocationLabel label) {
        doRaise(Action.SearchForLocation, label);
    }

    /**
     * Carries no label or value.
     */
    public void exitWithoutSaving() {
        doRaise(Action.ExitWithoutSaving);
    }

    /**
     * GeofenceRadius is the only SaveOnExitLabel, so each non-null call raises SaveOnExit labelled
     * GeofenceRadius.
     */
    public void saveOnExit(SaveOnExitLabel lable) {
        doRaise(Action.SaveOnExit, lable);
    }
}

/*
 * Records location-learning steps of the Places add-on under EventCategory.PLACE. Each tracking
 * method calls createAndStore on the object from the inherited getDbAnalytics, passing a
 * LocationLearningAction and an EventLabel, plus a string for some events. The events fall into
 * groups for service, geofence registration, geofence transitions, location search and profiles,
 * with labels marking each step. All callers share the single object returned by get.
 */
package co.syvizo.m.analytics.events.addon;

import android.content.Intent;

import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.misc.GeoFenceResponseCode;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.LocationLearningAction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.Geofence;

import java.util.List;

public class AddOnPlacesAnalyticsEvent extends AnalyticsEventBase {
    private static final EventCategory PLACE_CATEGORY = EventCategory.PLACE;
    /**
     * Static but not final, and built when the class loads.
     */
    private static AddOnPlacesAnalyticsEvent instance = new AddOnPlacesAnalyticsEvent();


    /**
     * The three SERVICE events differ only by label: noPlayServicesAvailable stores
     * NOTHING_AVAILABLE, errorRequestAlreadyPendingInService stores NOT_TIME_YET, and
     * onConnectionFailedInService stores FAIL. Only the category, action and label are stored.
     */
    public void noPlayServicesAvailable() {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.SERVICE, EventLabel.NOTHING_AVAILABLE);
    }

    public void errorRequestAlreadyPendingInService() {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.SERVICE, EventLabel.NOT_TIME_YET);
    }

    public void onConnectionFailedInService(ConnectionResult connectionResult) {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.SERVICE, EventLabel.FAIL);
    }

    public static void onDisconnected() {
    }

    public static void onHandleIntentError(int error, Intent intent) {
    }

    /**
     * Registration is tracked as LOCATION_REGISTER with EXECUTE here, then DONE or FAIL, and the
     * geofence list is not stored.
     */
    public void startRegisterGeofencesWithClient(List<Geofence> geofences) {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_REGISTER, EventLabel.EXECUTE);
    }

    public void onSucessfullyAddNewGeofence(GeoFenceResponseCode responseCode) {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_REGISTER, EventLabel.DONE);
    }

    /**
     * Only the failure stores the response code, as its enum constant name, and a null code throws
     * a NullPointerException from name().
     */
    public void onFailAddNewGeofence(GeoFenceResponseCode responseCode) {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_REGISTER, EventLabel.FAIL, responseCode.name());
    }

    /**
     * Entering and leaving share LOCATION_GEOFENCE_TRANSITION and store the profile id, so a null
     * profile throws before anything is stored.
     */
    public void onEnteringGeoFence(LocationProfile profile) {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_GEOFENCE_TRANSITION, EventLabel.ENTER, profile.getId());
    }

    public void onLeavingGeoFence(LocationProfile profile) {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_GEOFENCE_TRANSITION, EventLabel.LEAVE, profile.getId());
    }

    /**
     * The four search methods share LOCATION_SEARCH and differ only in label: START, EXECUTE, DONE
     * and FAIL.
     */
    public void startLocationSearch() {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_SEARCH, EventLabel.START);
    }

    public void executeLocationSearch() {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_SEARCH, EventLabel.EXECUTE);
    }

    public void locationSearchDone() {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_SEARCH, EventLabel.DONE);
    }

    public void locationSearchFailed() {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_SEARCH, EventLabel.FAIL);
    }

    /**
     * ENABLE and DISABLE under the PROFILE action carry the profile id, like the transition
     * events.
     */
    public void enableProfile(LocationProfile profile) {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.PROFILE, EventLabel.ENABLE, profile.getId());
    }

    public void disableProfile(LocationProfile profile) {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.PROFILE, EventLabel.DISABLE, profile.getId());
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        return ProductAnalyticsCategory.AddOnPlaces;
    }

    public static AddOnPlacesAnalyticsEvent get()
    {
        return instance;
    }
}

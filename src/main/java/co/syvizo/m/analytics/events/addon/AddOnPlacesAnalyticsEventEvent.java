/*
 * Records analytics for the places add-on: service problems, geofence registration and
 * transitions, location searches and profile switches. Each recording method stores an event under
 * PLACE with a LocationLearningAction and an EventLabel, adding a profile id or response code name
 * where it has one. install and uninstall instead pass the AddOnDetailsPlaces product category to
 * the inherited overloads. Callers reach the shared instance through get().
 */
package co.syvizo.m.analytics.events.addon;

import android.content.Intent;

import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.misc.GeoFenceResponseCode;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.tracers.misc.actions.LocationLearningAction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.Geofence;

import java.util.List;

public class AddOnPlacesAnalyticsEventEvent extends AddOnDetailsEvent {

    /**
     * One constant, so every event in this class shares the same category.
     */
    private static final EventCategory PLACE_CATEGORY = EventCategory.PLACE;
    private static AddOnPlacesAnalyticsEventEvent instance = new AddOnPlacesAnalyticsEventEvent();

    // - AddOnEvent

    protected void install() {
        // Delegates to the inherited overload with the places product category.
        install(ProductAnalyticsCategory.AddOnDetailsPlaces);
    }

    protected void uninstall() {
        uninstall(ProductAnalyticsCategory.AddOnDetailsPlaces);
    }

    // - Listener based

    public void noPlayServicesAvailable() {
        // SERVICE groups the service problems, told apart only by label: NOTHING_AVAILABLE here,
        // NOT_TIME_YET for a pending request and FAIL for a failed connection.
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.SERVICE, EventLabel.NOTHING_AVAILABLE);
    }

    public void errorRequestAlreadyPendingInService() {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.SERVICE, EventLabel.NOT_TIME_YET);
    }

    public void onConnectionFailedInService(ConnectionResult connectionResult) {
        // TODO: log also connection result?
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.SERVICE, EventLabel.FAIL);
    }

    public static void onDisconnected() {
        // TODO: implement
    }

    public static void onHandleIntentError(int errorCode, Intent intent) {
        // TODO: implement
    }

    // - Sequence based

    public void startRegisterGeofencesWithClient(List<Geofence> mCurrentGeofences) {
        // Registration is tracked as EXECUTE at the start, then as DONE or FAIL by the two
        // callbacks below.
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_REGISTER, EventLabel.EXECUTE);
    }

    public void onSucessfullyAddNewGeofence(GeoFenceResponseCode code) {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_REGISTER, EventLabel.DONE);
    }

    public void onFailAddNewGeofence(GeoFenceResponseCode code) {
        // Only the failure keeps the response code, stored as its constant name, so code must be
        // non-null here.
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_REGISTER, EventLabel.FAIL, code.name());
    }

    public void onEnteringGeoFence(LocationProfile profile) {
        // profile must be non-null; its id shows which place was entered, and onLeavingGeoFence
        // stores LEAVE the same way.
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_GEOFENCE_TRANSITION, EventLabel.ENTER, profile.getId());
    }

    public void onLeavingGeoFence(LocationProfile profile) {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.LOCATION_GEOFENCE_TRANSITION, EventLabel.LEAVE, profile.getId());
    }

    public void startLocationSearch() {
        // The four search methods map stages to START, EXECUTE, DONE and FAIL, all under
        // LOCATION_SEARCH.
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

    public void enableProfile(LocationProfile profile) {
        // ENABLE and DISABLE share the PROFILE action and carry the profile's id; profile must be
        // non-null.
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.PROFILE, EventLabel.ENABLE, profile.getId());
    }

    public void disableProfile(LocationProfile profile) {
        getDbAnalytics().createAndStore(PLACE_CATEGORY, LocationLearningAction.PROFILE, EventLabel.DISABLE, profile.getId());
    }


    // - getter

    public static AddOnPlacesAnalyticsEventEvent get() {
        return instance;
    }


}

/*
 * Records place and geofence analytics through static methods that each map one situation to a
 * fixed action and label and store it with AnalyticsDao.createAndStore. The situations cover the
 * location service, geofence registration, geofence transitions, the stages of a location search,
 * and enabling or disabling a location profile. Transition and profile events attach the profile
 * id as detail, and a failed registration attaches the response code name. The methods share no
 * mutable state, so they can be called in any order from any caller.
 */
package co.syvizo.modules.analytics.tracers;

import android.content.Intent;

import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.misc.GeoFenceResponseCode;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.LocationLearningAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.Geofence;

import java.util.List;

public class PlaceTracer {
    private static final LLog LOG = LLogImpl.getLogger(PlaceTracer.class);
    /**
     * Category shared by every event this class stores, so all place events can be grouped
     * together whatever their action.
     */
    private static final EventCategory locationCategory = EventCategory.PLACE;

    // --------------------------------------------> Service

    public static void noPlayServicesAvailable() {
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.SERVICE, EventLabel.NOTHING_AVAILABLE);
    }

    public static void errorRequestAlreadyPendingInService() {
        // Shares the SERVICE action with the neighbouring service methods; only the label tells
        // the service outcomes apart.
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.SERVICE, EventLabel.NOT_TIME_YET);
    }

    public static void onConnectionFailedInService(ConnectionResult connectionResult) {
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.SERVICE, EventLabel.FAIL);
    }

    public static void onDisconnected() {
    }

    public static void onHandleIntentError(int errorCode, Intent intent) {
    }



    // --------------------------------------------> Register

    public static void startRegisterGeofencesWithClient(List<Geofence> mCurrentGeofences) {
        // Registration is split over three labels under LOCATION_REGISTER: EXECUTE when the
        // request starts, then DONE or FAIL from the two callbacks below.
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.LOCATION_REGISTER, EventLabel.EXECUTE);
    }

    public static void onSucessfullyAddNewGeofence(GeoFenceResponseCode returnCode) {
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.LOCATION_REGISTER, EventLabel.DONE);
    }

    public static void onFailAddNewGeofence(GeoFenceResponseCode returnCode) {
        // Only the failure path records the response code, via its enum name, so returnCode must
        // not be null here or name() throws a NullPointerException.
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.LOCATION_REGISTER, EventLabel.FAIL, returnCode.name());
    }

    // --------------------------------------------> GeoFence

    public static void onEnteringGeoFence(LocationProfile locationProfile) {
        // The profile id is stored as detail so enter and leave events for the same place can be
        // matched; locationProfile must not be null.
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.LOCATION_GEOFENCE_TRANSITION, EventLabel.ENTER, locationProfile.getId());
    }

    public static void onLeavingGeoFence(LocationProfile locationProfile) {
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.LOCATION_GEOFENCE_TRANSITION, EventLabel.LEAVE, locationProfile.getId());
    }




    // --------------------------------------------> Location Search

    public static void startLocationSearch() {
        // A search is traced as up to four events with the same LOCATION_SEARCH action, told apart
        // only by START, EXECUTE, DONE and FAIL labels.
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.LOCATION_SEARCH, EventLabel.START);
    }

    public static void executeLocationSearch() {
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.LOCATION_SEARCH, EventLabel.EXECUTE);
    }

    public static void locationSearchDone() {
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.LOCATION_SEARCH, EventLabel.DONE);
    }

    public static void locationSearchFailed() {
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.LOCATION_SEARCH, EventLabel.FAIL);
    }


    // ----------------------------------------------> Profile changes
    public static void enableProfile(LocationProfile locationProfile) {
        // Enable and disable use the PROFILE action and, like transitions, key the event by the
        // profile id.
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.PROFILE, EventLabel.ENABLE, locationProfile.getId());
    }

    public static void disableProfile(LocationProfile locationProfile) {
        AnalyticsDao.createAndStore(locationCategory, LocationLearningAction.PROFILE, EventLabel.DISABLE, locationProfile.getId());
    }
}

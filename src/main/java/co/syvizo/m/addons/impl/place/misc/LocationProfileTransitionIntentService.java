/*
 * Receives geofence transition intents from Play services and passes them to the affected location
 * profiles. onHandleIntent initializes the application and parses the intent into a
 * GeofencingEvent kept in a field. For a valid event, handleTransition maps the transition code
 * and calls onEnteringGeoFence or onLeavingGeoFence. Those look up each triggering fence's profile
 * in LocationProfileDao and call enter or leave on it.
 */
package co.syvizo.m.addons.impl.place.misc;

import android.app.IntentService;
import android.content.Intent;

import co.syvizo.m.addons.impl.place.data.GeofenceTransitionType;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.analytics.events.addon.AddOnPlacesAnalyticsEventEvent;
import co.syvizo.m.application.init.ApplicationInitMain;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

public class LocationProfileTransitionIntentService extends IntentService {

    private static final LLog LOG = LLogImpl.getLogger(LocationProfileTransitionIntentService.class, true);

    /**
     * Set for each intent in onHandleIntent and read by the transition handlers; IntentService
     * handles intents one at a time on its worker thread, so the handlers see the event of the
     * current intent.
     */
    private GeofencingEvent mGeofencingEvent;

    public LocationProfileTransitionIntentService() {
        super(LocationProfileTransitionIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs before any event handling, since the service can be started through the
        // PendingIntent with no screen of the app open.
        ApplicationInitMain.initApplication(this, InitCallOrigin.INTENT_SERVICE);

        mGeofencingEvent = GeofencingEvent.fromIntent(intent);
        // A null event or one with an error ends handling; only the error case is reported to
        // analytics, along with the intent.
        if (mGeofencingEvent == null || mGeofencingEvent.hasError() ) {
            if (mGeofencingEvent == null) {
                LOG.e("Location Services error:  Event is null!");
            } else {
                int errorCode = mGeofencingEvent.getErrorCode();
                AddOnPlacesAnalyticsEventEvent.onHandleIntentError(errorCode, intent);
                LOG.e("Location Services error: " + Integer.toString(errorCode));
            }
        } else {
            handleTransition();
        }
    }

    /**
     * React on Geofence transition
     */
    private void handleTransition() {
        int transitionType = mGeofencingEvent.getGeofenceTransition();
        GeofenceTransitionType transition = GeofenceTransitionType.geofenceTransitionByType(transitionType);

        switch (transition) {
            case GEOFENCE_TRANSITION_ENTER:
                onEnteringGeoFence();
                break;

            case GEOFENCE_TRANSITION_EXIT:
                onLeavingGeoFence();
                break;

            // Codes the type does not map to enter or exit land here and are only logged.
            case GEOFENCE_TRANSITION_UNKOWN:
                LOG.e("Geofence transition error: " + Integer.toString(transitionType));
                break;
        }

    }

    private void onLeavingGeoFence() {
        List<Geofence> triggerList = mGeofencingEvent.getTriggeringGeofences();

        LOG.d("We are leaving geofence : ");
        for (Geofence geofence : triggerList) {
            // Each request id must be the decimal id of a profile; Integer.valueOf throws
            // NumberFormatException for any other string.
            LocationProfile profile = LocationProfileDao.findProfileById(Integer.valueOf(geofence.getRequestId()));
            profile.leave();
            LOG.d("Name: " + profile.getName(this));
        }
    }

    /**
     * Notify the profiles of the entered geofences
     */
    private void onEnteringGeoFence() {
        List<Geofence> triggerList = mGeofencingEvent.getTriggeringGeofences();

        LOG.d("We are in geofence : ");
        for (Geofence geofence : triggerList) {
            LocationProfile profile = LocationProfileDao.findProfileById(Integer.valueOf(geofence.getRequestId()));
            profile.enter();
            LOG.d("Name: " + profile.getName(this));
        }
    }

}

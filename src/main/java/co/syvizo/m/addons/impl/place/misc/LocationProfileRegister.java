/*
 * Replaces the registered geofences with those of the active location profiles through the Google
 * Play services geofencing API. registerGeofences checks Play services and connects a
 * GoogleApiClient, and onConnected calls updateGeofences, which first removes the fences tied to
 * the transition PendingIntent. onResult picks the next step from mRequestState: a successful
 * removal switches to ADD_FOR_UPDATE and adds the current fences, while a successful add or any
 * failure ends in turnOff. mInProgress keeps a second run from starting while one is underway.
 */
package co.syvizo.m.addons.impl.place.misc;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.analytics.events.addon.AddOnPlacesAnalyticsEventEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.permission.UybPermission;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;

public class LocationProfileRegister implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<Status> {

    private static final LLog LOG = LLogImpl.getLogger(LocationProfileRegister.class, true);

    private GoogleApiClient mGoogleApiClient;

    private PendingIntent mGeofenceRequestIntent;
    /**
     * Step of the remove-then-add sequence; updateGeofences and the result handlers read it to
     * decide what a callback means.
     */
    private LocationRequestType mRequestState = LocationRequestType.REMOVE_FOR_UPDATE;

    public enum LocationRequestType {REMOVE_FOR_UPDATE, ADD_FOR_UPDATE}

    /**
     * Set when a connection starts and cleared by turnOff and onConnectionFailed; while it is set,
     * registerGeofences refuses a new run.
     */
    private boolean mInProgress;

    private Context context;

    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    public LocationProfileRegister(Context context) {
        this.context = context;
    }

    public void registerGeofences() {
        // Every run starts with removal, even if an earlier run stopped after its removal step.
        mRequestState = LocationRequestType.REMOVE_FOR_UPDATE;

        if (!servicesConnected()) {
            LOG.d("service not connected");
            return;
        }

        if (!mInProgress) {
            mInProgress = true;

            mGoogleApiClient = new GoogleApiClient.Builder(context, this, this)
                    .addApi(LocationServices.API)
                    .build();
            LOG.d("New Connection");

            mGoogleApiClient.connect();
        } else {
            AddOnPlacesAnalyticsEventEvent.get().errorRequestAlreadyPendingInService();
            LOG.e("Can't add,  A request is already underway.");
        }
    }

    /**
     * Returns true only when Play services reports SUCCESS; any other code is reported to
     * analytics and ends the run before a client is built.
     */
    private boolean servicesConnected() {
        boolean result = false;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

        if (ConnectionResult.SUCCESS == resultCode) {
            LOG.d("Google Play services is available.");
            result = true;
        }
        else {
            AddOnPlacesAnalyticsEventEvent.get().noPlayServicesAvailable();
        }

        return result;
    }

    @Override
    public void onConnected(Bundle dataBundle) {
        LOG.d("Connected");
        updateGeofences();
    }

    /**
     * Runs on connection and again after a successful removal; exceptions thrown while issuing a
     * request are logged and sent, not propagated.
     */
    private void updateGeofences() {
        try {
            switch (mRequestState) {
                case REMOVE_FOR_UPDATE:
                    LocationServices.GeofencingApi.removeGeofences(mGoogleApiClient,
                            getTransitionPendingIntent()).setResultCallback(this);
                    break;

                case ADD_FOR_UPDATE:
                    addGeofencesForUpdate();
                    break;
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    private void addGeofencesForUpdate() {
        GeofencingRequest geofencingRequest = createGeofencingRequest();

        // With no active profiles there is nothing to add, so the client is released with the old
        // fences already removed.
        if (geofencingRequest == null) {
            LOG.d("No active location profiles.");
            turnOff();
        } else {
            if (hasPermission()) {
                // The result arrives in onResult while mRequestState is still ADD_FOR_UPDATE.
                LocationServices.GeofencingApi.addGeofences(mGoogleApiClient, geofencingRequest, getTransitionPendingIntent()).setResultCallback(this);
            }
            else {
                // Without permission the add step is skipped and the client is released.
                LOG.w("Can't Send a request to add the current geofences");
                turnOff();
            }
        }
    }

    private boolean hasPermission() {
        return UybPermission.hasPermission(context, UybPermission.ACCESS_COARSE_LOCATION) &&
                UybPermission.hasPermission(context, UybPermission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returns null when the DAO yields no active geofences; otherwise returns a request that holds
     * all of them.
     */
    private GeofencingRequest createGeofencingRequest() {
        List<Geofence> mCurrentGeofences = LocationProfileDao.queryForActiveGeofences();
        AddOnPlacesAnalyticsEventEvent.get().startRegisterGeofencesWithClient(mCurrentGeofences);

        if (mCurrentGeofences.isEmpty()) {
            return null;
        } else {
            for (Geofence geofence: mCurrentGeofences) {
                LOG.d("Loaded geofence with id: " + geofence.getRequestId());
            }
        }

        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With both initial triggers, a fence fires ENTER at once if the device is already inside
        // it and EXIT if it is already outside, so profiles learn their state on registration.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT);
        builder.addGeofences(mCurrentGeofences);
        return builder.build();
    }

    /**
     * mInProgress is cleared in every case; the client is disconnected and dropped only while it
     * is still connected.
     */
    private void turnOff() {
        LOG.d("Disconnect");
        mInProgress = false;
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            mInProgress = false;
            mGoogleApiClient = null;
            AddOnPlacesAnalyticsEventEvent.onDisconnected();
        }
    }

    /**
     * Builds the service PendingIntent with request code 0 and FLAG_UPDATE_CURRENT. Each call
     * yields an equal intent, so removeGeofences matches the fences that an earlier add registered
     * with it.
     */
    private PendingIntent getTransitionPendingIntent() {
        PendingIntent mGeofenceRequestIntent;

        if (this.mGeofenceRequestIntent != null) {
            mGeofenceRequestIntent = this.mGeofenceRequestIntent;
        } else {
            Intent intent = new Intent(context, LocationProfileTransitionIntentService.class);
            mGeofenceRequestIntent = PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return mGeofenceRequestIntent;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Only logs; the client tries to restore the connection itself, and onConnected then
        // repeats updateGeofences for the current step.
        switch (cause) {
            case CAUSE_SERVICE_DISCONNECTED:
                LOG.e("couldn't create a connection: CAUSE_SERVICE_DISCONNECTED. Will wait for onConnected()!");
                break;
            case CAUSE_NETWORK_LOST:
                LOG.e("couldn't create a connection: CAUSE_NETWORK_LOST. Will wait for onConnected()!");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(Status status) {
        // Unknown status codes map to ERROR, which only affects logging and analytics.
        GeoFenceResponseCode code = GeoFenceResponseCode.getResponseByStatusCode(status.getStatusCode());

        if (status.isSuccess()) {
            handleSuccessResult(code);
        } else if (status.isCanceled()) {
            handleErrorResult(code);
        } else {
            handleErrorResult(code);
        }
    }

    /**
     * A successful removal advances the state and issues the add on the same connected client; a
     * successful add ends the run.
     */
    private void handleSuccessResult(GeoFenceResponseCode code) {
        switch (mRequestState) {
            case REMOVE_FOR_UPDATE:
                LOG.d("Old Geofences removed successfully: " + code);
                mRequestState = LocationRequestType.ADD_FOR_UPDATE;
                updateGeofences();
                break;

            case ADD_FOR_UPDATE:
                LOG.d("New Geofences added successfully: " + code);
                AddOnPlacesAnalyticsEventEvent.get().onSucessfullyAddNewGeofence(code);
                turnOff();
                break;
        }
    }

    /**
     * Both failure paths release the client; only add failures are reported to analytics.
     */
    protected void handleErrorResult(GeoFenceResponseCode code) {
        switch (mRequestState) {
            case REMOVE_FOR_UPDATE:
                onRemoveError(code);
                break;

            case ADD_FOR_UPDATE:
                onAddError(code);
                break;
        }
    }

    private void onAddError(GeoFenceResponseCode code) {
        LOG.e("Failed adding geofences! " + code);
        AddOnPlacesAnalyticsEventEvent.get().onFailAddNewGeofence(code);
        turnOff();
    }

    private void onRemoveError(GeoFenceResponseCode code) {
        LOG.e("Failed removing geofences! " + code);
        turnOff();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Clearing the flag lets a later registerGeofences start a new connection.
        mInProgress = false;

        AddOnPlacesAnalyticsEventEvent.get().onConnectionFailedInService(connectionResult);

        if (!connectionResult.hasResolution()) {
            connectionResult.getErrorCode();
        }
    }

}

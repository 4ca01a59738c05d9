// Stand-in for Play services location's LocationServices (play-services-location, not served
// here). Without the location service on the device, geofences are answered with
// GEOFENCE_NOT_AVAILABLE (1000) and its API builds no client.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public final class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API",
            new Api.zza<Api.zzb, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.zzb zza(Context context, Looper looper, com.google.android.gms.common.internal.zzf settings,
                                   Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                                   GoogleApiClient.OnConnectionFailedListener listener) {
                    // Any client built for this API throws here, where Play services would return
                    // a location client.
                    throw new UnsupportedOperationException("Play services location is not available");
                }
            }, new Api.zzc<Api.zzb>());

    public static final GeofencingApi GeofencingApi = new GeofencingApi();

    private LocationServices() {
    }

    public static final class GeofencingApi {

        private static final int GEOFENCE_NOT_AVAILABLE = 1000;

        /**
         * Registers nothing and answers status 1000 for any arguments.
         */
        public PendingResult<Status> addGeofences(GoogleApiClient client, GeofencingRequest request, PendingIntent intent) {
            return new Answered(new Status(GEOFENCE_NOT_AVAILABLE));
        }

        public PendingResult<Status> removeGeofences(GoogleApiClient client, PendingIntent intent) {
            return new Answered(new Status(GEOFENCE_NOT_AVAILABLE));
        }
    }

    private static final class Answered extends PendingResult<Status> {

        private final Status status;

        Answered(Status status) {
            this.status = status;
        }

        @Override
        public Status await() {
            return status;
        }

        @Override
        public Status await(long time, TimeUnit unit) {
            return status;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        /**
         * Calls back at once on the calling thread; Play services posts the result to the client's
         * handler instead.
         */
        @Override
        public void setResultCallback(ResultCallback<? super Status> callback) {
            callback.onResult(status);
        }

        @Override
        public void setResultCallback(ResultCallback<? super Status> callback, long time, TimeUnit unit) {
            callback.onResult(status);
        }
    }
}

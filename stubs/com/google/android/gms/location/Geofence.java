// Stand-in for Play services location's Geofence (play-services-location), which is not served
// here. Only the members the app calls: a circular region with a request id and its transitions.
package com.google.android.gms.location;

public interface Geofence {

    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {

        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private int transitionTypes;
        /**
         * Defaults to NEVER_EXPIRE, so build() passes without setExpirationDuration; the Play
         * services builder throws when no expiration was set.
         */
        private long expirationDuration = NEVER_EXPIRE;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            this.expirationDuration = durationMillis;
            return this;
        }

        public Geofence build() {
            if (requestId == null || transitionTypes == 0 || radius <= 0) {
                throw new IllegalArgumentException("Request id, transition types and a positive radius must be set.");
            }
            final String id = requestId;
            return new Geofence() {
                @Override
                public String getRequestId() {
                    return id;
                }

                @Override
                public String toString() {
                    return "Geofence[" + id + " " + latitude + "," + longitude + " r=" + radius
                            + " t=" + transitionTypes + " exp=" + expirationDuration + "]";
                }
            };
        }
    }
}

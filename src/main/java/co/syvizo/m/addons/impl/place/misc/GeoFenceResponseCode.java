/*
 * Maps integer geofencing status codes to named constants so that results can be logged and
 * reported by name.
 */
package co.syvizo.m.addons.impl.place.misc;

public enum GeoFenceResponseCode {

    ERROR                                   (1),
    GEOFENCE_NOT_AVAILABLE                 (1000),
    GEOFENCE_TOO_MANY_GEOFENCES            (1001),
    GEOFENCE_TOO_MANY_PENDING_INTENTS      (1002),
    SUCCESS                                (0);

    private int statusCode;

    GeoFenceResponseCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Scans the constants in order; any code with no match, for example 7, falls back to ERROR.
     */
    public static GeoFenceResponseCode getResponseByStatusCode(int statusCode) {

        for (GeoFenceResponseCode responseCode : values()) {
            if (responseCode.statusCode == statusCode) {
                return responseCode;
            }
        }

        return ERROR;
    }
}

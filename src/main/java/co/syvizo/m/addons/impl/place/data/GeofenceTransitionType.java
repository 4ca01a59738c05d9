/*
 * Maps Play services geofence transition codes to enum values, with a fallback for codes that
 * match none.
 */
package co.syvizo.m.addons.impl.place.data;

import com.google.android.gms.location.Geofence;

public enum GeofenceTransitionType {
    GEOFENCE_TRANSITION_UNKOWN(-1),
    GEOFENCE_TRANSITION_ENTER(Geofence.GEOFENCE_TRANSITION_ENTER),
    GEOFENCE_TRANSITION_EXIT(Geofence.GEOFENCE_TRANSITION_EXIT),
    GEOFENCE_TRANSITION_DWELL(Geofence.GEOFENCE_TRANSITION_DWELL);

    private int code;

    private GeofenceTransitionType(int code) {
        this.code = code;
    }

    /**
     * Searches the values linearly; any unmatched code returns GEOFENCE_TRANSITION_UNKOWN, and so
     * does -1 itself.
     */
    public static GeofenceTransitionType geofenceTransitionByType(int code) {
        for (GeofenceTransitionType value : GeofenceTransitionType.values()) {
            if (value.code == code) {
                return value;
            }
        }
        return GEOFENCE_TRANSITION_UNKOWN;
    }
}

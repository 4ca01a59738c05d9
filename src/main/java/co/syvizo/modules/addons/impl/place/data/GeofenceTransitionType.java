/*
 * Maps integer geofence transition codes to named constants, falling back to the unknown constant
 * for codes that match none.
 */
package co.syvizo.modules.addons.impl.place.data;

public enum GeofenceTransitionType
{
    GEOFENCE_TRANSITION_UNKOWN(-1),
    GEOFENCE_TRANSITION_ENTER(1),
    GEOFENCE_TRANSITION_EXIT(2),
    GEOFENCE_TRANSITION_DWELL(4);

    private int code;

    GeofenceTransitionType(int code)
    {
        this.code = code;
    }

    /**
     * Linear scan over the constants. For example, 2 gives GEOFENCE_TRANSITION_EXIT, and 3 matches
     * nothing, so it returns GEOFENCE_TRANSITION_UNKOWN.
     */
    public static GeofenceTransitionType geofenceTransitionByType(int code)
    {
        GeofenceTransitionType result = GEOFENCE_TRANSITION_UNKOWN;
        for(GeofenceTransitionType gt : GeofenceTransitionType.values())
        {
            if(gt.code == code)
            {
                result = gt;
                break;
            }
        }

        return result;
    }
}

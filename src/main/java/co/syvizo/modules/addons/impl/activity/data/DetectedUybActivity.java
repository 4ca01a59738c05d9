/*
 * Wraps a Google Play Services DetectedActivity and translates its type into the app's own terms:
 * a moving or not-moving flag, a stable integer code for analytics, and a lowercase name. Each
 * method switches on the wrapped type on every call, so the wrapper holds no state beyond the
 * activity it was built with.
 */
package co.syvizo.modules.addons.impl.activity.data;

import co.syvizo.m.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.location.DetectedActivity;

public class DetectedUybActivity implements IAnalyticsEnumToInt {

    private static final LLog LOG = LLogImpl.getLogger(DetectedUybActivity.class);

    /**
     * Returned by getValue for any type that none of its cases cover.
     */
    public static final int ERROR = -1;

    /**
     * App-side codes that getValue emits in place of the Play Services type constants.
     */
    public static final int IN_VEHICLE = 1;
    public static final int ON_BICYCLE = 2;
    public static final int ON_FOOT = 3;
    public static final int STILL = 4;
    public static final int UNKNOWN = 5;
    public static final int TILTING = 6;
    public static final int WALKING = 7;
    public static final int RUNNING = 8;

    private final DetectedActivity activity;

    public DetectedUybActivity(DetectedActivity activity) {
        this.activity = activity;
    }

    /**
     * Vehicle, bicycle, on foot, walking and running count as moving; still, tilting, unknown and
     * any other type do not.
     */
    public boolean isMoving() {
        switch (this.activity.getType()) {
            case DetectedActivity.IN_VEHICLE:
            case DetectedActivity.ON_BICYCLE:
            case DetectedActivity.ON_FOOT:
            case DetectedActivity.WALKING:
            case DetectedActivity.RUNNING:
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getValue() {
        switch (activity.getType()) {
            case DetectedActivity.IN_VEHICLE:
                return IN_VEHICLE;
            case DetectedActivity.ON_BICYCLE:
                return ON_BICYCLE;
            case DetectedActivity.ON_FOOT:
                return ON_FOOT;
            case DetectedActivity.STILL:
                return STILL;
            case DetectedActivity.UNKNOWN:
                return UNKNOWN;

            case DetectedActivity.WALKING:
                return WALKING;
            case DetectedActivity.RUNNING:
                return RUNNING;

            case DetectedActivity.TILTING:
                return TILTING;
        }
        // Reached only for a type with no case above; it is logged and reported as ERROR, which is
        // -1.
        LOG.e("Undefined mapping value: " + activity);

        return ERROR;
    }

    public String getNameFromType() {

        switch (activity.getType()) {
            case DetectedActivity.IN_VEHICLE:
                return "in_vehicle";
            case DetectedActivity.ON_BICYCLE:
                return "on_bicycle";
            case DetectedActivity.ON_FOOT:
                return "on_foot";
            case DetectedActivity.STILL:
                return "still";
            case DetectedActivity.UNKNOWN:
                return "unknown";
            case DetectedActivity.TILTING:
                return "tilting";
            case DetectedActivity.WALKING:
                return "walking";
            case DetectedActivity.RUNNING:
                return "running";
        }

        // Unmapped types fall back to the same name as UNKNOWN, without the log that getValue
        // writes.
        return "unknown";
    }

    public int getConfidence() {
        return activity.getConfidence();
    }

}

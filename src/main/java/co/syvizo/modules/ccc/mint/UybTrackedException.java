package co.syvizo.modules.ccc.mint;

import co.syvizo.modules.preferences.EXCEPTION_Preference;

/**
 * UybTrackedExceptions carry a count of the occurrences of that exception.
 */
public interface UybTrackedException {


    /**
     * Exposes the tracked exception as a Throwable.
     */
    Throwable getSelf();

    void setCount(long count);

    long getCount();

    EXCEPTION_Preference getAttachedPreference();
}

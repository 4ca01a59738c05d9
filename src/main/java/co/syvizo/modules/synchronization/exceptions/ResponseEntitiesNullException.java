/*
 * Tracked checked exception whose message is exactly the caller's text, with a fixed preference
 * and a count that callers set and read back.
 */
package co.syvizo.modules.synchronization.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;

/**
 * This exception indicates that a Response Entity was NULL
 */
public class ResponseEntitiesNullException extends Exception implements UybTrackedException {

    /**
     * A primitive long that starts at zero and changes only through setCount.
     */
    private long count = 0;

    public ResponseEntitiesNullException(String additionalInformation) {
        super(additionalInformation);
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9493;
    }

    @Override
    public Throwable getSelf() {
        return this;
    }

    @Override
    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public long getCount() {
        return this.count;
    }
}

/*
 * Checked exception with no message that reports itself through UybTrackedException: it names a
 * fixed preference entry, returns itself as the throwable, and holds a count, starting at 0, that
 * callers may set and read.
 */
package co.syvizo.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;

/**
 * Exception thrown when Coinium was not checked yet
 */
public class CoiniumNotCheckedException extends Exception implements UybTrackedException {
    private long count = 0;

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9532;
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
        return count;
    }
}

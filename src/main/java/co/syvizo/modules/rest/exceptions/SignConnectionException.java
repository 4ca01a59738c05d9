/*
 * Checked exception for a failed sign connection, built from a reason string and tracked through
 * UybTrackedException with the fixed preference UYB_9514, itself as getSelf, and a count that the
 * tracker can set and read.
 */
package co.syvizo.modules.rest.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;

public class SignConnectionException extends Exception

    implements UybTrackedException
{

    private long count;

    public SignConnectionException(String reason) {
        super(reason);
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9514;
    }

    @Override
    public Throwable getSelf() {
        return this;
    }

    @Override
    public void setCount(long currentCount) {
        this.count = currentCount;
    }

    @Override
    public long getCount() {
        return this.count;
    }

}

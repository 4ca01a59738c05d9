/*
 * IOException for a failed request, tracked through UybTrackedException with the fixed preference
 * UYB_9513, itself as getSelf, and a settable count that starts at 0.
 */
package co.syvizo.modules.rest.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;

import java.io.IOException;

public class WrappedSendRequestException extends IOException
        implements UybTrackedException
{
    private long count = 0;

    public WrappedSendRequestException(String url, int responseCode) {
        // The URL and code are joined with " | ", so "/sync" with 503 gives "/sync | 503".
        super(url + " | " + responseCode);
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9513;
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

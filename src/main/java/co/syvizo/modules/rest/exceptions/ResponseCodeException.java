/*
 * IOException for an unexpected response code, also tracked through UybTrackedException, which
 * attaches the fixed preference UYB_9563 and keeps a count that the tracker can set and read.
 */
package co.syvizo.modules.rest.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;

import java.io.IOException;

public class ResponseCodeException extends IOException implements UybTrackedException {

    private long count = 0;

    public ResponseCodeException(String responseLogString, int responseCode) {
        // The message joins the log string and the code, so "GET /x" with 404 reads "GET /x | C:
        // 404".
        super(responseLogString + " | C: " + responseCode);
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9563;
    }

    @Override
    public Throwable getSelf() {
        return null;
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

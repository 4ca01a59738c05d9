/*
 * Checked exception that implements UybTrackedException. It returns itself as the tracked
 * throwable and keeps a settable occurrence count that starts at zero. It always reports the
 * UYB_9522 preference.
 */
package co.syvizo.modules.ccc.mint.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;

public class TestException extends Exception implements UybTrackedException {

   private long count = 0;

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
        return count;
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9522;
    }
}

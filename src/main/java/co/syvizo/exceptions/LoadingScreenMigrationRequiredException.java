/*
 * Checked exception with no message that reports through UybTrackedException, naming a fixed
 * preference entry and returning itself as the throwable. Its count is kept in a boxed Long
 * starting at 0L, which setCount autoboxes and getCount unboxes.
 */
package co.syvizo.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;

public class LoadingScreenMigrationRequiredException extends Exception implements UybTrackedException
{
    private Long count = 0L;

    @Override
    public EXCEPTION_Preference getAttachedPreference() {
        return EXCEPTION_Preference.UYB_9483;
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

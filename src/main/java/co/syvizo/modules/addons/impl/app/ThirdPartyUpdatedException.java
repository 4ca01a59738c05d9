/*
 * Exception with caller-supplied text that takes part in UybTrackedException handling: it ties
 * itself to one fixed EXCEPTION_Preference key, returns itself as the tracked Throwable, and
 * stores a count that callers set and read back.
 */
package co.syvizo.modules.addons.impl.app;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;

public class ThirdPartyUpdatedException extends Exception implements UybTrackedException
{
    /**
     * Starts at zero and holds whatever value was last passed to setCount.
     */
    private long count;

    public ThirdPartyUpdatedException(String infos)
    {
        super(infos);
    }

    @Override
    public EXCEPTION_Preference getAttachedPreference()
    {
        return EXCEPTION_Preference.UYB_9578;
    }

    @Override
    public Throwable getSelf()
    {
        return this;
    }

    @Override
    public void setCount(long currentCount)
    {
        this.count = currentCount;
    }

    @Override
    public long getCount()
    {
        return this.count;
    }
}

/*
 * Tracked exception tied to preference UYB_9540. It returns itself through getSelf and keeps a
 * count that starts at zero and changes only through setCount.
 */
package co.syvizo.modules.billing.exceptions;

import co.syvizo.modules.ccc.mint.UybTrackedException;
import co.syvizo.modules.preferences.EXCEPTION_Preference;

/**
 * Tracked exception for a shop whose setup was not done.
 */
public class UybShopSetupNotDoneException extends Exception implements UybTrackedException
{
    /**
     * Holds only what setCount last stored; nothing in this class increments it.
     */
    private long count = 0;

    @Override
    public EXCEPTION_Preference getAttachedPreference()
    {
        return EXCEPTION_Preference.UYB_9540;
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

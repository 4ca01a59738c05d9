/*
 * Reports media playback problems under the Media category, labelled with the class name the
 * caller passes. A slow display is also measured by how far it overran its target, converted to an
 * int for the value slot.
 */
package co.syvizo.modules.analytics.events;

import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;

public class MediaEvent extends EventBase
{
    @Override
    public ProductAnalyticsCategory getAnalyticsCategory()
    {
        return ProductAnalyticsCategory.Media;
    }

    public void onError(String className)
    {
        doRaise(Action.UnknownError, className);
    }

    /**
     * @param durationAim Milliseconds
     * @param duration Milliseconds
     */
    public void onHeavyDisplayTime(String className, long durationAim, long duration)
    {
        // For example, an aim of 1000 ms and an actual duration of 1500 ms gives 500.
        long timeOverAimMillis = duration - durationAim;

        // Only the upper bound is clamped, so the int cast below cannot wrap a large overrun; a
        // negative difference passes through unchanged.
        if(timeOverAimMillis > Integer.MAX_VALUE)
        {
            timeOverAimMillis = Integer.MAX_VALUE;
        }

        int timeOverAimIntMillis = (int) timeOverAimMillis;

        doRaise(Action.HeavyDisplayTime, className, timeOverAimIntMillis);
    }

    public void onMediaFreeze(String className)
    {
        doRaise(Action.MediaFreeze, className);
    }

    public enum Action
    {
        UnknownError, HeavyDisplayTime, MediaFreeze
    }
}

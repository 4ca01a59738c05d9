/*
 * Analytics event for the lock-screen step, with a fixed send probability of 100, carrying the app
 * lifetime name read from preferences.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.ProxyPreferences;

public class BubblesLockscreenEvent extends BubblesEventBase
{

    public BubblesLockscreenEvent()
    {
        super(BubblesLockscreenEvent.class);

        try
        {
            this.putCustomAttribute("lifetime", ProxyPreferences.getAppLifetime().name());
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
        }
    }

    @Override
    public int getSendProbability()
    {
        return 100;
    }
}

/*
 * Exception whose message records the given activeSince, activeTime and isInstalled values in one
 * line.
 */
package co.syvizo.modules.addons.impl.app;

public class WeirdLoadingScreenSettings extends Exception
{

    public WeirdLoadingScreenSettings(long activeSince, long activeTime, boolean isInstalled)
    {
        super("activeSince = " + activeSince + " | activeTime " + activeTime + " |isInstalled " + isInstalled);
    }

}

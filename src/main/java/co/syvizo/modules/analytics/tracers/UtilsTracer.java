/*
 * Declares a timing hook taking a load time, a name and a UtilType, whose only constant is
 * InstallDetection.
 */
package co.syvizo.modules.analytics.tracers;

public class UtilsTracer
{
    public enum UtilType
    {
        InstallDetection;
    }

    public void measureTiming(long loadTime, String name, UtilType type)
    {

    }
}

/*
 * Process-wide singleton, through its one enum constant, that tracks which activity classes are
 * currently marked as running. Callers add a class with notice and remove it with forget, and the
 * query methods only read the set.
 */
package co.syvizo.m.gcm;

import android.app.Activity;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public enum UybActivityMemory
{
    instance;

    private static final LLog LOG = LLogImpl.getLogger(UybActivityMemory.class);

    /**
     * Because this is a set, noticing the same class twice and forgetting it once removes it
     * entirely, and separate instances of one class are not counted.
     */
    private Set<Class<? extends Activity>> currentlyRunning = new HashSet<Class<? extends Activity>>();

    public void forget(Class<? extends Activity> activityClass)
    {
        LOG.i("forget: " + activityClass.getSimpleName());

        currentlyRunning.remove(activityClass);
    }

    public String getCurrentAsString()
    {
        return currentlyRunning.toString();
    }

    public boolean isActivityRunning(Class<? extends Activity> activityClass)
    {
        return currentlyRunning.contains(activityClass);
    }

    /**
     * Stops at the first running class, and an empty collection gives false.
     */
    public boolean isAnyActivityRunning(Collection<Class<? extends Activity>> classes)
    {
        for (Class<? extends Activity> activityclass : classes)
        {
            if (isActivityRunning(activityclass))
            {
                return true;
            }
        }

        return false;
    }

    public void notice(Class<? extends Activity> activityClass)
    {
        LOG.i("notice: " + activityClass.getSimpleName());

        currentlyRunning.add(activityClass);
    }


}

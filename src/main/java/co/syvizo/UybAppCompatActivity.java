/*
 * Base AppCompat activity that registers with UYBComponentInit, measures how long it stays in the
 * foreground, and drives view analytics. onResume stamps lastResume and onPause adds the elapsed
 * time to totalRunningDuration, then zeroes lastResume; both skip this bookkeeping while the app
 * is not ready. View start and end tracking run only when a tracking identifier was set, either
 * through the two-argument constructor or setTrackingIdentifier. The home action bar item is
 * mapped to back navigation.
 */
package co.syvizo;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.gcm.UybActivityMemory;

/**
 * This class intended to be a base activity for every activity in the Unlock application to extend
 * from.
 * Responsibility: Inform GCM about being active/ inactive
 */

public abstract class UybAppCompatActivity extends AppCompatActivity implements IComponent
{
    private static final LLog LOG = LLogImpl.getLogger(UybAppCompatActivity.class, true);

    private static long lastAnonRegisterAttempt = 0;
    private static boolean isAnonRegisteredBuffer = false;
    protected final String componentName;
    private final UYBComponentInit componentInit;
    /**
     * Sum of all completed resume-to-pause intervals in milliseconds; an interval still open at
     * read time is not included.
     */
    private long totalRunningDuration;
    /**
     * Zero whenever no counted interval is open, which getTotalRunningDuration uses to detect a
     * read while the activity is resumed.
     */
    private long lastResume;
    private long lastPause;

    /**
     * This variable is expected to be assigned with a value in the corresponding constructor
     */
    @Nullable
    private ActivityIdentifier identifier;

    // ############################################################
    // Constructors
    // ############################################################

    public UybAppCompatActivity(@NonNull String componentName)
    {
        // The name is assigned before UYBComponentInit runs, since that constructor reads
        // getName().
        this.componentName = componentName;
        this.componentInit = new UYBComponentInit(this);
    }

    protected UybAppCompatActivity(String componentName, @Nullable ActivityIdentifier identifier)
    {
        this(componentName);
        this.identifier = identifier;
    }

    @Override
    public String getName()
    {
        return this.componentName;
    }

    // ############################################################
    // Getter
    // ############################################################

    /**
     * @return The total duration how long the current Activity was in foreground ('running')
     */
    public long getTotalRunningDuration()
    {
        // A non-zero lastResume means the activity is still resumed, so the current interval is
        // missing from the total; this is reported, but the value is still returned.
        if (this.lastResume > 0)
        {
            LOG.w("tryGetTotalRunningDuration will not include current lifecycle, check super calls");
            ExceptionHandler.logAndSendException(new IllegalStateException("bad practice in super call order"));
        }

        // A zero total is likewise reported and returned unchanged.
        if (this.totalRunningDuration == 0)
        {
            LOG.w("tryGetTotalRunningDuration will not return 0 - this is not strictly an exception, but there is currently no scenario where this is valid");
            ExceptionHandler.logAndSendException(new IllegalStateException("bad practice in getter validation"));
        }

        LOG.v("getTotalRunningDuration() == " + TimeValueUtils.createSpacedDurationString(this.totalRunningDuration));
        return this.totalRunningDuration;
    }

    public ActivityIdentifier getTrackingIdentifier()
    {
        // A missing identifier is reported and replaced with ActivityIdentifier.ERROR instead of
        // returning null.
        if (identifier == null)
        {
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return ActivityIdentifier.ERROR;
        }

        return identifier;
    }

    @Override
    public ComponentType getType()
    {
        return ComponentType.Activity;
    }

    protected void informGCMAboutBeActive()
    {
        // Passes the runtime subclass, not this instance, to UybActivityMemory.
        UybActivityMemory.instance.notice(this.getClass());
    }

    protected void informGCMAboutBeInactive()
    {
        UybActivityMemory.instance.forget(this.getClass());
    }

    @Override
    public boolean isApplicationReady()
    {
        return componentInit.isApplicationReady();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                //App Icon in ActionBar clicked; go up
                onBackPressed();
                // Returning true consumes the home click so the superclass does not handle it as
                // well.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Skipping here matches onResume, which also skips its stamp when not ready.
        if (isApplicationReady() == false) return;

        LOG.d("onPause: " + this.getClass().getSimpleName());

        lastPause = System.currentTimeMillis();
        // Example: resumed at 10,000 ms and paused at 13,500 ms gives 3,500 ms added to the total.
        // If onResume skipped its stamp, lastResume is 0 and the difference equals the current
        // time, which TimeValueUtils.isValidDuration then accepts or rejects.
        long currentDuration = lastPause - lastResume;
        // Reset so getTotalRunningDuration can tell that no interval is open.
        lastResume = 0;

        if (TimeValueUtils.isValidDuration(currentDuration))
        {
            totalRunningDuration += currentDuration;
        }
        else
        {
            // A rejected duration is reported and not added, so the total holds only accepted
            // intervals.
            ExceptionHandler.logAndSendException(new IllegalStateException("invalid duration: " + currentDuration));
        }

        if (identifier != null)
        {
            // Only activities with an identifier are tracked, matching the guard in onResume.
            ViewAnalyticsEvent.get().trackViewEnd(this);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (isApplicationReady() == false) return;

        LOG.d("onResume: " + this.getClass().getSimpleName());
        // Opens the interval that onPause closes and adds to the total.
        lastResume = System.currentTimeMillis();

        if (identifier != null)
        {
            ViewAnalyticsEvent.get().trackViewStart(this);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        LOG.d("onStop: " + this.getClass().getSimpleName());
    }

    @Override
    public void reschedule(@NonNull Intent intent)
    {
        componentInit.reschedule(intent);
    }

    public void setTrackingIdentifier(ActivityIdentifier identifier)
    {
        this.identifier = identifier;
    }

}

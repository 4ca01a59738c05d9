/*
 * Base activity for the app's screens. It initializes the application and installs a crash handler
 * on create. It also adds up visible time from each onResume to the following onPause, and sends
 * view start and end events when an identifier is set. Subclasses can ask for the screen to finish
 * on pause or for the back key to be ignored.
 */
package co.syvizo.m.application.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

public abstract class UybActivity extends AppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(UybActivity.class, true);

    private long lastResume;
    private long lastPause;
    private long totalRunningDuration;

    private ActivityIdentifier identifier;

    private boolean finishOnPause;
    private boolean ignoreBackPressed;

    protected UybActivity(@Nullable ActivityIdentifier identifier) {
        this.identifier = identifier;
    }

    public void setTrackingIdentifier(ActivityIdentifier identifier) {
        this.identifier = identifier;
    }

    /**
     * A null identifier is reported and replaced by ERROR, so callers always get a value.
     */
    public ActivityIdentifier getTrackingIdentifier() {
        if(identifier == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException());
            return ActivityIdentifier.ERROR;
        }

        return identifier;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        LOG.i("onCreate: " + this.getClass().getSimpleName());

        // Replaces the process-wide default handler on every onCreate: any uncaught throwable is
        // reported and then the process exits with status 2.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
                ExceptionHandler.logAndSendException(paramThrowable);
                System.exit(2);
            }
        });

        InitCallOrigin.FOREGROUND_ACTIVITY.initApplication(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.d("onResume: " + this.getClass().getSimpleName());
        lastResume = System.currentTimeMillis();

        if(identifier != null) {
            ViewAnalyticsEvent.get().trackViewStart(identifier);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LOG.d("onPause: " + this.getClass().getSimpleName());
        lastPause = System.currentTimeMillis();
        // Example: resume at 1000 ms and pause at 4000 ms add 3000 ms to the total.
        final long additionalDuration = lastPause - lastResume;
        // Cleared so that getTotalRunningDuration can tell a resume that has no matching pause
        // yet.
        lastResume = 0L;

        // A duration that fails validation is reported and left out of the total.
        if(TimeValueUtils.isValidDuration(additionalDuration)) {
            totalRunningDuration += additionalDuration;
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("invalid duration: " + additionalDuration));
        }

        if(identifier != null) {
            ViewAnalyticsEvent.get().trackViewEnd(identifier);
        }

        if(finishOnPause) {
            finish();
        }
    }

    /**
     * The screen closes as soon as it is left, e.g. when the screen goes off.
     */
    protected void finishOnPause() {
        this.finishOnPause = true;
    }

    protected void ignoreBackPressed() {
        this.ignoreBackPressed = true;
    }

    @Override
    public void onBackPressed() {
        if(!ignoreBackPressed) {
            super.onBackPressed();
        }
    }

    /**
     * Meant to be read after onPause. It reports an open resume or a zero total, but returns the
     * current total in both cases.
     */
    public long getTotalRunningDuration() {
        if(lastResume > 0L) {
            LOG.w("tryGetTotalRunningDuration will not include current lifecycle, check super calls");
            ExceptionHandler.logAndSendException(new IllegalStateException("bad practice in super call order"));
        }

        if(totalRunningDuration == 0L) {
            LOG.w("tryGetTotalRunningDuration will not return 0 - this is not strictly an exception, but there is currently no scenario where this is valid");
            ExceptionHandler.logAndSendException(new IllegalStateException("bad practice in getter validation"));
        }

        LOG.v("getTotalRunningDuration() == " + TimeValueUtils.createSpacedDurationString(totalRunningDuration));
        return totalRunningDuration;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LOG.d("onStop: " + this.getClass().getSimpleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home button goes through onBackPressed, so ignoreBackPressed blocks
            // it as well.
            case android.R.id.home: // Home button in the action bar
                this.onBackPressed();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

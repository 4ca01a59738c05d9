/*
 * A base for background requests run by the spice services. loadDataFromNetwork times
 * executeRequest, records the created, executed and finished times, and logs whether the run
 * exceeded getExpectedDuration. When timing tracking is ON, it reports the create, execute,
 * success and fail actions to ApplicationEvent. The context must be set through setContext before
 * the run, which the spice services and tryLoadDataFromNetwork both do. The recorded duration,
 * creation time, class name, derivation and exception feed the AnalyticsInfoFull getters.
 */
package co.syvizo.m.application.async;

import android.content.Context;

import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.events.ApplicationEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.monitor.trace.AnalyticsInfoFull;
import co.syvizo.m.application.monitor.trace.Derivation;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.getpacks.api.SpicedUybRequest;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public abstract class AsyncRequest<T extends AsyncResponse> extends SpicedUybRequest<T> implements AnalyticsInfoFull {

    // ========================================
    // Members
    // ========================================

    private final Class<T> resultClass;
    /**
     * When ON, the constructor and loadDataFromNetwork emit tracking actions; otherwise only
     * logging happens.
     */
    private final TrackAsyncTimingDetails trackAsyncTimingDetails;
    /**
     * Zero means not yet measured, in which case getDuration computes it lazily.
     */
    private long duration;
    private long executedAt;
    private final long createdAt;
    /**
     * Stays 0 until the request ends, whether it succeeds or fails. getDerivation and getDuration
     * treat 0 as "not finished".
     */
    private long finishedAt;

    /**
     * Set by the spice service (or tryLoadDataFromNetwork) before the request runs.
     */
    protected Context context;
    /**
     * Set only on failure and reported through tryGetStringD.
     */
    private Exception exception;

    private LLog LOG;

    // ========================================
    // Constructors
    // ========================================

    protected AsyncRequest(Class<T> resultClass, TrackAsyncTimingDetails trackAsyncTimingDetails) {
        this(resultClass, trackAsyncTimingDetails, Priority.Default);
    }

    /**
     * Please note that priorities are inverse -> Highest Priority == 0
     */
    protected AsyncRequest(Class<T> resultClass, TrackAsyncTimingDetails trackAsyncTimingDetails, final Priority priority) {
        super(resultClass);
        // Lower numbers mean higher priority, so Highest maps to 0.
        setPriority(priority.getIntRepresentation());
        this.duration = 0;
        this.createdAt = System.currentTimeMillis();
        this.trackAsyncTimingDetails =  trackAsyncTimingDetails;
        this.resultClass = resultClass;

        // The logger is created per concrete subclass, so log lines name the actual request.
        LOG = LLogImpl.getLogger(this.getClass(), true);

        // The CREATE action fires from this constructor, before any subclass constructor body has
        // run.
        if (this.trackAsyncTimingDetails == TrackAsyncTimingDetails.ON) {
            ApplicationEvent.get().trackAsyncRequestAction(this, EventLabel.CREATE);
        }

        LOG.d("CREATE " + this.getClass().getSimpleName() + " | priority: " + priority);
    }


    // ========================================
    // Abstract Methods
    // ========================================


    protected abstract T executeRequest() throws Exception;


    // ========================================
    // Override Methods
    // ========================================

    @Override
    public long getCacheDuration() {
        return -1L;
    }

    @Override
    public Object getCacheKey() {
        // All requests with the same result class share one cache key.
        return resultClass;
    }

    /**
     * Never throws. When no context has been set, it reports an IllegalStateException and still
     * returns null.
     */
    public Context getContext() {
        if (context == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("getContext() called to early, will return NULL"));
        }
        return context;
    }

    public Derivation getDerivation() {
        // Returns INVALID until the request has ended. After that the slack is expected minus
        // actual: for example, 300 − 450 = −150 ms for a run 150 ms too slow, which Derivation
        // converts to a level.
        if (finishedAt == 0) {
            return Derivation.INVALID;
        } else {
            return Derivation.fromLongValue(getExpectedDuration() - getDuration());
        }
    }

    /**
     * After a success, duration runs from execution to finish. After a failure, it runs from
     * creation to finish, so it includes queue time. If called before the end, finishedAt is 0,
     * and the computed value is stored in duration.
     */
    public long getDuration() {

        if (finishedAt == 0) {
            LOG.e("getDuration is only valid AFTER a request finished or failed");
            LOG.e("If you need a duration WITHIN the loadDataFromNetwork you need to use");
            LOG.e("getExecutedAt() and calculate the duration manually, because the request is still running");
        }

        // If we don't already have the onFinish duration -> calculate it
        if (duration == 0) {
            duration = finishedAt - getExecutedAt();
        }

        return duration;

    }

    protected long getExecutedAt() {
        return executedAt;
    }

    /**
     * Override this if you have to.
     * We need to define the maximum allowed duration for a request.
     * @return max time allowed in ms
     */
    public long getExpectedDuration() {
        // The 300 ms default; network requests raise it to 30 s.
        return 300; /* 0.3 Seconds */
    }

    @Override
    public boolean isValidAnalyticsData() {
        return true;
    }

    @Override
    public T loadDataFromNetwork() throws Exception {

        // Set first, before tracking and the request body, so that the success duration covers
        // only this call.
        executedAt = System.currentTimeMillis();

        try {
            LOG.v("START for " + this.getClass().getSimpleName());

            if(trackAsyncTimingDetails == TrackAsyncTimingDetails.ON) {
                ApplicationEvent.get().trackAsyncRequestAction(this, EventLabel.EXECUTE);
            }

            // The subclass does its work here. Any exception jumps to the catch block, where
            // finishedAt is then set.
            T response = executeRequest();
            finishedAt = System.currentTimeMillis();
            // The success duration is measured from the start of execution, not from creation.
            duration = finishedAt - executedAt;

            if(trackAsyncTimingDetails == TrackAsyncTimingDetails.ON) {
                ApplicationEvent.get().trackAsyncRequestAction(this, EventLabel.SUCCESS);
            }

            String logMessage =
                    "FINISH for " + this.getClass().getSimpleName() +
                    " |  DUR: " + TimeValueUtils.createGoodReadStringFromDuration(duration) +
                    " |  EXP: " + TimeValueUtils.createGoodReadStringFromDuration(getExpectedDuration());


            // Overtime, for example 450 ms against 300 ms, logs a warning with the 150 ms excess.
            // Otherwise the finish line is logged at verbose level.
            if (duration > getExpectedDuration()) {
                LOG.w("hasOvertime() == " + TimeValueUtils.createGoodReadStringFromDuration(duration - getExpectedDuration()));
                LOG.w(logMessage);
            } else {
                LOG.v(logMessage);
            }

            return response;
        } catch (Exception e) {
            finishedAt = System.currentTimeMillis();
            // On failure the duration is counted from construction, so time spent waiting in the
            // queue is included.
            this.duration = finishedAt - createdAt;
            this.exception = e;

            if(trackAsyncTimingDetails == TrackAsyncTimingDetails.ON) {
                ApplicationEvent.get().trackAsyncRequestAction(this, EventLabel.FAIL);
            }

            LOG.e("FAIL for " + this.getClass().getSimpleName() +  " | DURATION: " + TimeValueUtils.createGoodReadStringFromDuration(duration) );
            // Rethrown unchanged after the bookkeeping, so the caller still sees the failure.
            throw e;
        }



    }

    /**
     * Returns this, so the call can be chained.
     */
    public AsyncRequest setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    // ========================================
    // Analytics Information Methods
    // ========================================

    @Override
    public Boolean tryGetBoolA() {
        return null;
    }

    @Override
    public Boolean tryGetBoolB() {
        return null;
    }

    @Override
    public Long tryGetLongA() {
        // The measured duration in ms, or 0 if the request never finished.
        return duration;
    }

    @Override
    public Long tryGetLongB() {
        return createdAt;
    }

    @Override
    public Long tryGetLongC() {
        return null;
    }

    @Override
    public Long tryGetLongD() {
        return null;
    }

    @Override
    public String tryGetStringA() {
        return getClass().getSimpleName();
    }

    @Override
    public String tryGetStringB() {
        return TimeValueUtils.createGoodReadStringFromDuration(duration);
    }

    @Override
    public String tryGetStringC() {
        // The name of the Derivation, which is INVALID until the request has finished.
        return getDerivation().name();
    }

    @Override
    public String tryGetStringD() {
        if (exception != null) {
            // Uses the exception's toString, which is normally its class name plus its message.
            return "" + exception;
        } else {
            return null;
        }
    }

    @Override
    public String tryGetStringE() {
        return null;
    }


    // ========================================
    // Active Methods
    // ========================================

    /**
     * This methods is a lot less cryptic that the T loadDataFromNetwork() method
     * and calls the last method to execute.
     *
     * But please note this also catches all Exceptions and returns null
     * if anything went wrong.
     *
     * So please use this method with caution, the error handling in AsyncResponses
     * is a lot nicer.
     *
     * @param context for .setContext()
     * @return Response object
     */
    public T tryLoadDataFromNetwork(final Context context) {
        // The context is set before running, so getContext works inside executeRequest.
        setContext(context);

        try {
            return loadDataFromNetwork();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }
}

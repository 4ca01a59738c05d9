/*
 * Lowest-priority async request with timing tracking on. When executed, it schedules a
 * lockscreen-metrics request and an offline checkpoints-fix request through UybSpiceManager, sends
 * an IntervalSpiceEvent, and returns a success response.
 */
package co.syvizo.m.application.interval.spice;

import android.text.format.DateUtils;

import co.syvizo.m.addons.impl.lock.LocksreenMetricsSpiceRequest;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.interval.events.IntervalSpiceEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.checkpoints.spice.CheckpointsFixRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class IntervalSpiceRequest extends AsyncRequest<IntervalSpiceResponse> {

    private static final LLog LOG = LLogImpl.getLogger(IntervalSpiceRequest.class, true);

    public IntervalSpiceRequest() {
        super(IntervalSpiceResponse.class, TrackAsyncTimingDetails.ON, Priority.Lowest);
    }

    /**
     * Reports an expected run time of one second, in milliseconds.
     */
    @Override
    public long getExpectedDuration() {
        return 1 * DateUtils.SECOND_IN_MILLIS;
    }

    @Override
    public IntervalSpiceResponse executeRequest() throws Exception {
        LOG.i("executeRequest()");
        // The event is built first so that jobs can be added to it before it is sent.
        IntervalSpiceEvent event = new IntervalSpiceEvent();

        {
            UybSpiceManager.schedule(new LocksreenMetricsSpiceRequest());
        }

        {
            // scheduleOffline is used here, while the metrics request above goes through schedule.
            UybSpiceManager.scheduleOffline(new CheckpointsFixRequest());
            event.addJob(Job.CheckpointsFixRequest);
        }

        // The event is sent only after both scheduling calls return. If a scheduling call throws,
        // the exception propagates, and neither the event nor the response is produced.
        event.send();
        return IntervalSpiceResponse.forSuccess();
    }

    /**
     * Job names whose name() becomes the event's "job" attribute.
     */
    public enum Job { None, CheckpointsFixRequest, LockscreenMetricsRequest }
}

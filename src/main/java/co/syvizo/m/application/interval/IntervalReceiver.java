/*
 * Broadcast receiver that the scheduler's alarm fires; each time it runs, it fans the tick out to
 * the event bus, an offline Spice request and a tracking event.
 */
package co.syvizo.m.application.interval;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.broadcast.UybBroadcastReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.interval.events.IntervalBusEvent;
import co.syvizo.m.application.interval.events.IntervalReceiverEvent;
import co.syvizo.m.application.interval.spice.IntervalSpiceRequest;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.api.UybSpiceManager;

/**
 * Receives Alarms
 */
public class IntervalReceiver extends UybBroadcastReceiver {

    /**
     * Logger for this receiver's log lines.
     */
    private static final LLog LOG = LLogImpl.getLogger(IntervalReceiver.class, true);

    /**
     * Identifies itself to the base receiver with the INTERVAL_RECEIVER origin.
     */
    public IntervalReceiver() {
        super(InitCallOrigin.INTERVAL_RECEIVER);
    }

    @Override
    protected void onReceiveUyb(Context context, Intent intent) {
        // With this origin, IntervalScheduler.schedule only logs and starts no service, so the
        // alarm is not set again from this path.
        IntervalScheduler.schedule(context, InitCallOrigin.INTERVAL_RECEIVER);

        LOG.i("UybEventBus | post | " + IntervalBusEvent.class.getSimpleName());
        // Subscribers on the default bus get an IntervalBusEvent that carries this receiver.
        UybEventBus.getDefault().post(new IntervalBusEvent(this));

        // Queues an IntervalSpiceRequest through the Spice manager's offline scheduling.
        UybSpiceManager.scheduleOffline(new IntervalSpiceRequest());

        // Sends an IntervalReceiverEvent to report that the alarm tick arrived.
        new IntervalReceiverEvent().send();
    }

}

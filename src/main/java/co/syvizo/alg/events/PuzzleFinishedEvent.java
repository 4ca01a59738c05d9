/*
 * Signals that a puzzle finished. The event carries no fields, so raise only logs the call and
 * posts a fresh instance on the default bus for Receiver implementers. It also declares a nested
 * Source enum with five values.
 */
package co.syvizo.alg.events;

import co.syvizo.a.comm.event.EventReceiver;
import co.syvizo.a.comm.event.UybBusEventBase;
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class PuzzleFinishedEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(PuzzleFinishedEvent.class);

    public static void raise()
    {
        LOG.d("raise()");
        UybEventBus.getDefault().post(new PuzzleFinishedEvent());
    }

    public interface Receiver extends EventReceiver
    {
        void onEvent(PuzzleFinishedEvent event);
    }

    public enum Source
    {
        HideRequest,
        Skip,
        ReviewScreenDismiss,
        PreAppScreenOff,
        NextGoalClicked
    }
}

package co.syvizo.alg.events;

import co.syvizo.a.comm.event.UybBusEventBase;
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

/**
 * Posted without payload; receivers learn only that the set-goal click happened.
 */
public class SetGoalClickEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(SetGoalClickEvent.class);

    public static void raise()
    {
        LOG.d("raise()");
        UybEventBus.getDefault().post(new SetGoalClickEvent());
    }
}

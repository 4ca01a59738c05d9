/*
 * Posts a field-less event on the default bus from raise, logging the call first; with no
 * constructor declared, the implicit public one also lets callers create instances directly.
 */
package co.syvizo.alg.events;

import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SetGoalClickEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(SetGoalClickEvent.class);

    public static void raise()
    {
        LOG.d("raise()");
        UybEventBus.getDefault().post(new SetGoalClickEvent());
    }
}

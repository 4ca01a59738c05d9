/*
 * Event with no data, posted on the default event bus by raise; the private constructor and create
 * leave raise as the only way to send one.
 */
package co.syvizo.m.alg.puzzle.seelessoften.event;

import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SeeLessOftenRequestEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(SeeLessOftenRequestEvent.class);

    public interface Receiver
    {
        public void onEvent(SeeLessOftenRequestEvent e);
    }

    private SeeLessOftenRequestEvent()
    {

    }

    private static SeeLessOftenRequestEvent create()
    {
        return new SeeLessOftenRequestEvent();
    }

    //region Factory Methods

    public static void raise()
    {
        LOG.v("raise");
        // Each call posts a new instance.
        UybEventBus.getDefault().post(create());
    }
    //endregion
}

/*
 * Carries a dim request tagged with a Source: raise logs the call, builds the event and posts it
 * on the default event bus, and Receiver implementers get it. Source has one value, ReviewScreen,
 * and the value is stored without a null check.
 */
package co.syvizo.alg.events;

import co.syvizo.a.comm.event.EventReceiver;
import co.syvizo.a.comm.event.UybBusEventBase;
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

public class DimRequestEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(DimRequestEvent.class);

    public final Source source;

    public static void raise(Source source)
    {
        LOG.d("raise()");
        UybEventBus.getDefault().post(new DimRequestEvent(source));
    }

    private DimRequestEvent(Source source)
    {
        this.source = source;
    }

    public interface Receiver extends EventReceiver
    {
        void onEvent(DimRequestEvent event);
    }

    public enum Source
    {
        ReviewScreen
    }
}

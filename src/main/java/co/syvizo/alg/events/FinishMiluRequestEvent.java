/*
 * Asks listeners to finish a Milu with a given MiluFinishArg. raise logs the argument, builds the
 * event and posts it on the default bus for Receiver implementers. The post-hook flag is copied
 * from the arg's source once, when the event is built.
 */
package co.syvizo.alg.events;

import co.syvizo.a.comm.event.EventReceiver;
import co.syvizo.a.comm.event.UybBusEventBase;
import co.syvizo.a.comm.event.UybEventBus;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.units.MiluFinishArg;

public class FinishMiluRequestEvent extends UybBusEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(FinishMiluRequestEvent.class);

    public final MiluFinishArg finishArg;
    public final boolean executePostHook;

    public static void raise(MiluFinishArg finishArg)
    {
        LOG.fCall("raise", finishArg);
        UybEventBus.getDefault().post(new FinishMiluRequestEvent(finishArg));
    }

    private FinishMiluRequestEvent(MiluFinishArg finishArg)
    {
        // A null arg is rejected before finishArg.source is read below, so raise(null) throws
        // IllegalArgumentException instead of posting anything.
        if(finishArg == null) throw new IllegalArgumentException("MiluFinishArg arg == null");

        this.finishArg = finishArg;
        this.executePostHook = finishArg.source.executePostHooks;
    }

    public interface Receiver extends EventReceiver
    {
        void onEvent(FinishMiluRequestEvent event);
    }
}

/*
 * Carries a MiluFinishArg over the default UybEventBus to ask receivers to finish, and
 * Receiver.onEvent consumes it.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class FinishMiluRequestEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(FinishMiluRequestEvent.class, true);
    public final MiluFinishArg finishArg;

    public FinishMiluRequestEvent(MiluFinishArg finishArg) {
        // Logs whether the arg is present before validating it, so even a rejected null call
        // leaves a log line.
        LOG.d("constr(" + MiluFinishArg.class.getSimpleName() + " != null = " + (finishArg != null));

        // Rejects null at construction, so receivers never see a null finishArg. A raise call with
        // null therefore throws IllegalArgumentException before anything is posted.
        if (finishArg == null) {
            throw new IllegalArgumentException("MiluFinishArg arg == null");
        } else {
            this.finishArg = finishArg;
        }
    }

    public static void raise(MiluFinishArg finishArg) {
        LOG.v("raise");
        UybEventBus.getDefault().post(new FinishMiluRequestEvent(finishArg));
    }

    public interface Receiver extends EventReceiver {
        void onEvent(FinishMiluRequestEvent finishMiluRequestEvent);
    }
}

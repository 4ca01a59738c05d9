/*
 * Posts a MiluFinishArg on the default UybEventBus when the review screen is dismissed, and only
 * raise creates the event. The constructor does not check finishArg, so whatever arg is passed,
 * null included, reaches receivers as it is.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;

public class ReviewScreenDismissEvent  extends UybBusEventBase {

    public final MiluFinishArg finishArg;

    private ReviewScreenDismissEvent(MiluFinishArg finishArg) {
        this.finishArg = finishArg;
    }

    public static void raise(MiluFinishArg finishArg) {
        UybEventBus.getDefault().post(new ReviewScreenDismissEvent(finishArg));
    }

    public interface Receiver extends EventReceiver {
        void onEvent(ReviewScreenDismissEvent dismissEvent);
    }
}

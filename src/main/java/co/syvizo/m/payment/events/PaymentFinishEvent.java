/*
 * Bus event carrying whether the user is premium. post() wraps the flag and publishes it on the
 * default UybEventBus, and receivers implement ReceiverUi to get it in onEventMainThread.
 */
package co.syvizo.m.payment.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;

public class PaymentFinishEvent extends UybBusEventBase {

    /**
     * Read directly by receivers; it is set once, in the private constructor.
     */
    public final boolean isPremium;

    private PaymentFinishEvent(boolean isPremium) {
        this.isPremium = isPremium;
    }

    //<editor-fold desc="Create and Post">
    public static void post(boolean isPremium) {
        UybEventBus.getDefault().post(new PaymentFinishEvent(isPremium));
    }
    //</editor-fold>

    //<editor-fold desc="EventBus - Listener">
    public interface ReceiverUi extends EventReceiver {
        void onEventMainThread(PaymentFinishEvent event);
    }
    //</editor-fold>
}

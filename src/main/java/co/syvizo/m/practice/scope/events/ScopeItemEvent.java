/*
 * Bus events for a single ScopeItem being checked or dismissed. Each subclass has a static post
 * method that builds the event and puts it on the default UybEventBus, and a ReceiverUi interface
 * that names the handler listeners implement. The private base constructor means only the nested
 * classes can extend it.
 */
package co.syvizo.m.practice.scope.events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.practice.scope.ScopeItem;

public abstract class ScopeItemEvent extends UybBusEventBase {


    private ScopeItemEvent() {

    }

    /**
     * Because the constructors are private, both subclasses reach this only through their static
     * post methods.
     */
    protected void raise() {
        UybEventBus.getDefault().post(this);
    }

    public static class Checked extends ScopeItemEvent {

        public final ScopeItem item;

        private Checked(ScopeItem item) {
            this.item = item;
        }

        public static void post(ScopeItem item) {
            new Checked(item).raise();
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(ScopeItemEvent.Checked event);
        }

    }

    public static class Dismiss extends ScopeItemEvent {

        public final ScopeItem item;

        private Dismiss(ScopeItem item) {
            this.item = item;
        }

        public static void post(ScopeItem item) {
            new Dismiss(item).raise();
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(ScopeItemEvent.Dismiss event);
        }
    }
}

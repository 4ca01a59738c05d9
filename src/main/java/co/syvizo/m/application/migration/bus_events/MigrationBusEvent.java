/*
 * Reports migration progress over the app's event bus through three nested event types, each
 * created only by its static send method. Start is posted sticky, so a receiver that registers
 * later still gets it. Finished and Failed both clear the sticky Start first. Finished is then
 * posted as a plain event, while Failed is posted sticky and stays until Failed.removeFromBus
 * clears it. The outer ReceiverUi combines the three receiver interfaces, so one UI component can
 * handle every migration state on the main thread.
 */
package co.syvizo.m.application.migration.bus_events;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public abstract class MigrationBusEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(MigrationBusEvent.class);

    /**
     * The constructor is private, so only the nested classes can extend this type and create
     * events.
     */
    private MigrationBusEvent() {

    }

    public void post() {
        LOG.d(this.getClass().getSimpleName() + ": Post.");
        UybEventBus.getDefault().post(this);
    }

    public void postSticky() {
        LOG.d(this.getClass().getSimpleName() + ": Post sticky.");
        UybEventBus.getDefault().postSticky(this);
    }

    public static class Start extends MigrationBusEvent {

        private Start() {

        }

        public static void removeFromBus() {
            // tryGetStickyEvent may return null when no Start is held, for example after an
            // earlier removal, so removal only happens when one is found.
            final Start startEvent = UybEventBus.getDefault().tryGetStickyEvent(Start.class);
            if(startEvent != null) {
                LOG.d("Remove start sticky event.");
                UybEventBus.getDefault().removeStickyEvent(startEvent);
            }
        }

        public static void send() {
            LOG.v("Start.postSticky()");

            final Start start = new Start();
            start.postSticky();
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(Start event);
        }
    }

    public static class Finished extends MigrationBusEvent {

        private Finished() {

        }

        public static void send() {
            LOG.v("Finished.send()");

            // Removing the sticky Start before posting means a receiver that registers afterwards
            // no longer sees a start for a migration that has ended.
            Start.removeFromBus();

            final Finished finished = new Finished();
            finished.post();
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(Finished event);
        }

    }

    public static class Failed extends MigrationBusEvent {

        private Failed() {

        }

        public static void removeFromBus() {
            final Failed failed = UybEventBus.getDefault().tryGetStickyEvent(Failed.class);
            if(failed != null) {
                LOG.d("Remove start sticky event.");
                UybEventBus.getDefault().removeStickyEvent(failed);
            }
        }

        public static void send() {
            LOG.v("Failed.send()");

            Start.removeFromBus();
            new Failed().postSticky();
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(Failed event);
        }

    }

    public interface ReceiverUi extends Start.ReceiverUi, Failed.ReceiverUi, Finished.ReceiverUi {

    }


}

/*
 * Event posted when a puzzle base is created, carrying its puzzle mode and an instance UUID.
 * PracticeActivity compares the UUID with its own to tell its own creation from another one's, and
 * finishes when they differ.
 */
package co.syvizo.m.alg.events;

import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.UUID;

public class MiluBaseCreatedEvent extends UybBusEventBase {

    private static final LLog LOG = LLogImpl.getLogger(MiluBaseCreatedEvent.class, true);

    public final PuzzleMode mode;
    /**
     * Identifies which instance was created; receivers compare it with equals.
     */
    public final UUID uuid;

    private MiluBaseCreatedEvent(PuzzleMode mode, UUID uuid) {
        this.mode = mode;
        this.uuid = uuid;
    }

    public static void raise(PuzzleMode mode, UUID uuid) {
        LOG.v("raise");
        UybEventBus.getDefault().post(new MiluBaseCreatedEvent(mode, uuid));
    }


    @Override
    public String toString() {
        // Example output: the simple class name, mode and uuid joined with " | ".
        return this.getClass().getSimpleName() + " | " + mode + " | " + uuid;
    }


    // --------------------------------
    // Receiver
    // --------------------------------

    public interface Receiver extends EventReceiver {
        void onEvent(MiluBaseCreatedEvent miluActivityCreatedEvent);
    }
}

/*
 * Event with no data, posted on the default UybEventBus by raise; the private constructor leaves
 * raise as the only way to create one, and listeners implement Receiver.
 */
package co.syvizo.m.tts.data;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class VolumeInvalidEvent extends UybBusEventBase {

    private final static LLog LOG = LLogImpl.getLogger(VolumeInvalidEvent.class);

    public interface Receiver extends EventReceiver {
        void onEvent(VolumeInvalidEvent event);
    }

    private VolumeInvalidEvent() {
    }

    public static void raise(){
        LOG.fCall("raise");
        UybEventBus.getDefault().post(new VolumeInvalidEvent());
    }
}

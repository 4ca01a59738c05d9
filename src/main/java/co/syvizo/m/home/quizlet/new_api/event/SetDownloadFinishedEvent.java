/*
 * Marks that a set download finished. The private constructor means post is the only way to create
 * one: it publishes a fresh instance on the default bus and returns it. Receivers implement
 * ReceiverUi.
 */
package co.syvizo.m.home.quizlet.new_api.event;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;

@Deprecated
public class SetDownloadFinishedEvent extends UybBusEventBase {

    private SetDownloadFinishedEvent() {
    }

    public static SetDownloadFinishedEvent post() {
        SetDownloadFinishedEvent event = new SetDownloadFinishedEvent();
        UybEventBus.getDefault().post(event);
        return event;
    }

    public interface ReceiverUi extends EventReceiver {
        void onEventMainThread(SetDownloadFinishedEvent event);
    }
}

package co.syvizo.m.getpacks.events.bus;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.GetPacksResponse;

/**
 * This Event gets raised, when a {@link GetPacksResponse} has been rendered in the UI
 */
public class GetPacksRenderedEvent extends UybBusEventBase
{

    //region Fields
    /** the response that has been rendered */
    public final GetPacksResponse response;

    private static final LLog LOG = LLogImpl.getLogger(GetPacksRenderedEvent.class, true);
    //endregion

    //region Constructor
    private GetPacksRenderedEvent(GetPacksResponse response)
    {
        this.response = response;
    }
    //endregion

    //region Raise Event
    public static void raise(GetPacksResponse response)
    {
        // The constructor is private, so events only come from here; each call posts a new event
        // on the default bus with the response unchecked.
        LOG.i("raise()");
        UybEventBus.getDefault().post(new GetPacksRenderedEvent(response));
    }
    //endregion

    //region Receiver
    public interface Receiver extends EventReceiver
    {
        /**
         * Implemented by bus listeners to receive each rendered response.
         */
        void onEvent(GetPacksRenderedEvent event);
    }
    //endregion
}

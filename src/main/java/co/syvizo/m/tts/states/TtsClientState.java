/*
 * Wraps a client identifier and a Register or Unregister state in an event and posts it as sticky
 * on UybEventBus, for background receivers implementing ReceiverBg. The constructor is protected,
 * so outside this package and its subclasses the two static raise methods are the way to create
 * one.
 */
package co.syvizo.m.tts.states;

import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.enums.TtsStateIdentifier;

public class TtsClientState extends TtsStateBase
{
    private static final LLog LOG = LLogImpl.getLogger(TtsClientState.class, true);

    public final TtsClientIdentifier clientIdentifier;
    public final TtsClientStateIdent clientState;

    protected TtsClientState(TtsClientIdentifier clientIdentifier, TtsClientStateIdent clientState)
    {
        super(TtsStateIdentifier.Client_State);
        this.clientIdentifier = clientIdentifier;
        this.clientState = clientState;
    }

    public static void raiseForDestroyOf(TtsClientIdentifier clientIdentifier)
    {
        // A null identifier is only logged and this method posts nothing, so receivers do not get
        // a state without a client from here.
        if (clientIdentifier == null)
        {
            LOG.e("raiseForDestroyOf called with NULL, will not raise event");
            return;
        }

        UybEventBus.getDefault().postSticky(new TtsClientState(clientIdentifier, TtsClientStateIdent.Unregister));
    }

    public static void raiseForStartOf(TtsClientIdentifier clientIdentifier)
    {
        if (clientIdentifier == null)
        {
            LOG.e("raiseForStartOf called with NULL, will not raise event");
            return;
        }

        UybEventBus.getDefault().postSticky(new TtsClientState(clientIdentifier, TtsClientStateIdent.Register));
    }


    @Override
    public String toString() {
        // Output looks like "client | Register | time | ", with the creation time taken from the
        // inherited created field.
        return clientIdentifier + " | " +
               clientState + " | " +
               TimeValueUtils.getForTimestamp_ShortTimeString(created) + " | ";
    }






    /**
     * Receives register / unregister states of clients on a background thread
     */
    public interface ReceiverBg extends EventReceiver
    {
        void onEventBackgroundThread(TtsClientState trackedByReceiverEvent);
    }
}

/*
 * Reports a change of a request's place in the speak queue as an event on UybEventBus, delivered
 * to Receiver on the main thread. Instances are built only through raiseFor, which checks both
 * inputs first.
 */
package co.syvizo.m.tts.states;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsQueueStateType;
import co.syvizo.m.tts.enums.TtsStateIdentifier;
import co.syvizo.m.tts.requests.base.TtsRequestBase;

public class TtsQueueState extends TtsStateBase
{
    private static final LLog LOG = LLogImpl.getLogger(TtsQueueState.class, true);

    private static boolean didVerboseLog = false;

    /**
     * Public final fields, so receivers read the request and queue state type directly.
     */
    public final TtsRequestBase request;
    public final TtsQueueStateType ttsQueueState;

    private TtsQueueState(TtsRequestBase request, TtsQueueStateType ttsQueueState)
    {
        super(TtsStateIdentifier.Queue_State);
        this.request = request;
        this.ttsQueueState = ttsQueueState;
    }

    public static void raiseFor(TtsRequestBase request, TtsQueueStateType ttsQueueStateType)
    {
        // A null request or null state type is sent to ExceptionHandler and the method returns, so
        // every posted event carries both values.
        if (request == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("request can not be null"));
            return;
        } else if (ttsQueueStateType == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("ttsQueueStateType can not be null"));
            return;

        }

        // Posted with post rather than postSticky, unlike the client and speak states, so only
        // receivers registered at this moment get it.
        UybEventBus.getDefault().post(new TtsQueueState(request, ttsQueueStateType));
    }
    
    // #########################################################################
    // # Interface
    // #########################################################################

    /**
     * Gets events about changes in the speak queue
     */
    public interface Receiver extends EventReceiver
    {
        void onEventMainThread(TtsQueueState event);
    }
}

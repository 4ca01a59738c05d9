/*
 * Turns an utterance id and utterance state into a sticky event on UybEventBus, with receivers on
 * the UI or a background thread. The id string is parsed into a UUID so that matches can compare
 * it with the id of a TtsArguments or TtsSpeakRequest. This lets a receiver tell whether the event
 * concerns its own request. isSpeaking groups the utterance states into speaking and finished.
 */
package co.syvizo.m.tts.states;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.tts.enums.TtsStateIdentifier;
import co.syvizo.m.tts.enums.TtsUtteranceState;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSpeakRequest;

import java.util.UUID;

public class TtsSpeakState extends TtsStateBase
{
    private static final LLog LOG = LLogImpl.getLogger(TtsSpeakState.class, true);

    private final TtsUtteranceState state;
    private final UUID speakRequestId;

    private TtsSpeakState(String uuidAsString, TtsUtteranceState ttsUtteranceState)
    {
        super(TtsStateIdentifier.Speak_State);
        this.state = ttsUtteranceState;

        UUID uuid = null;

        // A null id is reported here, then UUID.fromString throws on it and that exception is sent
        // as well. A malformed string takes only the catch path. Both cases leave speakRequestId
        // null.
        if (uuidAsString == null)
        {
            LOG.e("TtsSpeakRequest == null");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }

        try
        {
            uuid = UUID.fromString(uuidAsString);
        } catch (Exception e)
        {
            ExceptionHandler.sendException(e);
        }

        this.speakRequestId = uuid;
    }

    /**
     * Logged at verbose level before posting. The constructor does the parsing, so a bad id still
     * produces an event, just one that matches nothing.
     */
    public static void raise(String utteranceId, TtsUtteranceState ttsUtteranceState)
    {
        LOG.v("raise(utteranceId: " + utteranceId + ", ttsUtteranceState: " + ttsUtteranceState + " )");
        UybEventBus.getDefault().postSticky(new TtsSpeakState(utteranceId, ttsUtteranceState));
    }

    public boolean isFinishedSpeaking()
    {
        return !isSpeaking();
    }

    public boolean isSpeaking()
    {
        // Scheduled and Start count as speaking, Done and Error as finished. Any other constant is
        // reported and treated as finished, so isFinishedSpeaking returns true for it.
        switch (this.state)
        {
            case Done:
                return false;
            case Error:
                return false;
            case Scheduled:
                return true;
            case Start:
                return true;
            default:
                LOG.e("Missed case for " + this.state);
                ExceptionHandler.logAndSendException(new IllegalStateException());
                return false;
        }
    }

    public boolean matches(TtsArguments arguments)
    {
        if (arguments == null)
            return false;

        // An id that failed to parse never matches, even against arguments whose uuid is also
        // null.
        if (this.speakRequestId == null)
            return false;

        return this.speakRequestId.equals(arguments.uuid);
    }

    public boolean matches(TtsSpeakRequest ttsSpeakRequest)
    {
        if (this.speakRequestId == null)
            return false;

        return this.speakRequestId.equals(ttsSpeakRequest.getRequestId());
    }

    @Override
    public String toString()
    {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();

        sb.first(TtsSpeakState.class);

        sb.append("speakRequestId", speakRequestId);
        sb.append("state", state.name());

        return sb.toString();
    }

    // #########################################################################
    // # Interfaces
    // #########################################################################

    /**
     * Gets the current speak state on the UI thread
     */
    public interface ReceiverUi extends EventReceiver
    {
        void onEventMainThread(TtsSpeakState currentState);
    }

    /**
     * Gets the current speak state on a background thread
     */
    public interface ReceiverBg extends EventReceiver
    {
        void onEventBackgroundThread(TtsSpeakState ttsSpeakEvent);
    }
}

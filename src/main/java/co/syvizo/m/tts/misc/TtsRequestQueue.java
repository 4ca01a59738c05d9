/*
 * Queue of pending TTS requests kept in a CopyOnWriteArrayList, where index 0 is the next request.
 * add() appends under a size cap, addLast() inserts at the head, and peek() and pop() read from
 * the head. When the cap is exceeded, the new request is dropped rather than an old one. The user
 * is told only when several speak requests are already waiting. pop() on an empty queue reports an
 * error and returns a fallback request, while peek() returns null.
 */
package co.syvizo.m.tts.misc;

import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsQueueStateType;
import co.syvizo.m.tts.events.RequestDroppedEvent;
import co.syvizo.m.tts.requests.TtsSetPitchAndSpeedRequest;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.requests.base.TtsRequestBase;
import co.syvizo.m.tts.states.TtsQueueState;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class TtsRequestQueue
{
    private static final LLog LOG = LLogImpl.getLogger(TtsRequestQueue.class, true);

    private List<TtsRequestBase> pendingRequests;

    public TtsRequestQueue()
    {
        this.pendingRequests = new CopyOnWriteArrayList<>();
    }

    /**
     * Counts only TtsSpeakRequest entries and ignores all other request types.
     */
    private int getSpeakRequestCount()
    {
        int count = 0;

        Iterator<TtsRequestBase> i = pendingRequests.iterator();
        while (i.hasNext())
        {
            TtsRequestBase ttsRequest = i.next();
            if (ttsRequest instanceof  TtsSpeakRequest)
            {
                count += 1;
            }
        }

        return count;
    }

    public void add(TtsRequestBase ttsRequest)
    {

        // Drops the request when 7 or more are pending, so add() alone never grows the queue past
        // 7. The request dropped is the incoming one.
        if (pendingRequests.size() > 6)
        {
            LOG.i("TtsRequestQueue larger than max size, will drop: " + ttsRequest);
            // Only with 4 or more speak requests waiting is the drop raised as a queue state and
            // an event; otherwise it is only logged.
            if (getSpeakRequestCount() > 3)
            {
                LOG.i("getSpeakRequestCount() > 3 will also inform user...");
                TtsQueueState.raiseFor(ttsRequest, TtsQueueStateType.DroppedRequest);
                new RequestDroppedEvent().send();
            }
        }
        else
        {
            pendingRequests.add(ttsRequest);
        }
    }

    public void addLast(TtsRequestBase ttsRequest)
    {
        // Inserts at index 0, so this request is the next one peek() and pop() return. It also
        // bypasses the size cap in add().
        pendingRequests.add(0, ttsRequest);
    }

    public void clear()
    {
        pendingRequests.clear();
    }

    public ListIterator<TtsRequestBase> getAll()
    {
        // The CopyOnWriteArrayList iterator walks a snapshot and throws
        // UnsupportedOperationException on remove, set or add.
        return pendingRequests.listIterator();
    }

    public boolean isEmpty()
    {
        return pendingRequests.isEmpty();
    }

    public boolean isNotEmpty()
    {
        return ! isEmpty();
    }

    public void log()
    {
        LOG.i("pendingRequests.size() == " + pendingRequests.size());

        for (TtsRequestBase request : pendingRequests)
        {
            LOG.d("request: " + request);
        }
    }

    /**
     * Returns true if the queue is empty or its first request is not an instance of the given class.
     */
    public boolean nextRequestIsNot(Class ttsSpeakRequestClass)
    {
        // An empty queue returns true before the class argument is checked.
        if (isEmpty())
        {
            return true;
        }
        else
        {
            // A null class with a non-empty queue is reported and answered with false.
            if (ttsSpeakRequestClass == null)
            {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("ttsSpeakRequestClass == null"));
                return false;
            }
        }

        TtsRequestBase nextRequest = peek();

        if (ttsSpeakRequestClass.isInstance(nextRequest))
        {
            LOG.i("nextRequestIsNot( " + ttsSpeakRequestClass.getSimpleName() + ") " +
                    "== false | type matches");
            return false;
        }
        else
        {
            LOG.i("nextRequestIsNot( " + ttsSpeakRequestClass.getSimpleName() + ") " +
                    "== true | type found was : " + nextRequest.getClass().getSimpleName());
            return true;
        }
    }

    @Nullable
    public TtsRequestBase peek()
    {
        if (pendingRequests.isEmpty())
        {
            return null;
        }

        TtsRequestBase ttsRequest = pendingRequests.get(0);
        return ttsRequest;
    }

    public TtsRequestBase pop()
    {
        if (isEmpty())
        {
            LOG.e("pop() only valid if not empty, returning (most harmless) " +
                        "TtsSetPitchAndSpeedRequest request to prevent NPE");
            ExceptionHandler.logAndSendException(new IllegalStateException("pop() only valid if not empty."));
            // The caller always gets a non-null request; this fallback is handed back without
            // being added to the queue.
            return TtsSetPitchAndSpeedRequest.createAsFallback();
        }

        TtsRequestBase ttsRequest = pendingRequests.get(0);
        // remove(Object) drops the first equal element, which is the one just read from index 0.
        pendingRequests.remove(ttsRequest);
        return ttsRequest;
    }

    public int size()
    {
        return pendingRequests.size();
    }
}

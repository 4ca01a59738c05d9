package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

/**
 * Raised when http response indicates there is nothing to download after ETAG comparison.
 * @see HttpConnectionEvent
 */
public class NotModifiedEvent extends AnswersEventBase
{

    /**
     * Carries no attributes; the event name alone marks a not-modified response.
     */
    public NotModifiedEvent()
    {
        super(NotModifiedEvent.class);
    }
}

/*
 * Builds an analytics event that carries every TtsWorklog constant as a numeric custom attribute
 * named after the constant. It sends the event only when a 24-hour throttle kept in
 * AnswerThrottle.TtsSystem allows it, or when the startup count has grown since the last send.
 */
package co.syvizo.m.tts.misc;

import co.syvizo.m.analytics.impl.answers.AnswerThrottle;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsWorklog;

public class TtsWorklogEvent extends AnswersEventBase
{

    private static final LLog LOG = LLogImpl.getLogger(TtsWorklogEvent.class, true);

    public TtsWorklogEvent()
    {
        super(TtsWorklogEvent.class);

        // Values are read at construction, so an event sent later reports the counters as they
        // were when it was built.
        for (TtsWorklog entry : TtsWorklog.values())
        {
            putCustomAttribute(entry.getAnswerAttributeName(), entry.tryGetAnswerAttributeNumber());
        }
    }

    @Override
    public void send()
    {
        if (shouldSend())
        {
            super.send();
        }
        else
        {
            LOG.v("Not sending, shouldSend returned false");
        }
    }

    /**
     * Sends once a day, or again within the day when the startup count grew
     * beyond the stored value.
     */
    private boolean shouldSend()
    {
        // Throttle state is updated here before super.send() runs. Within the 24 hours, a stored 3
        // with Startup_Count 5 sends and stores 5. A second call with 5 is skipped, as is any call
        // while the count is 0.
        boolean result = true;

        if (AnswerThrottle.TtsSystem.isOlderThan(86400000L))
        {
            AnswerThrottle.TtsSystem.touch();
        }
        else // It was already sent in the last 24h
        {
            int startupCount = TtsWorklog.Startup_Count.getCount();

            if (startupCount > 0)
            {
                long lastStored = AnswerThrottle.TtsSystem.getLong();
                if (lastStored < startupCount)
                {
                    AnswerThrottle.TtsSystem.set(startupCount);
                }
                else
                {
                    result = false;
                }
            }
            else
            {
                result = false;
            }
        }

        return result;
    }
}

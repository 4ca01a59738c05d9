package co.syvizo.m.application.event;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

/**
 * The base-event you should extend from when using our wrapped EventBus
 */
public class UybBusEventBase
{
    /**
     * The logger is per instance and named after the concrete subclass.
     */
    private final LLog LOG = LLogImpl.getLogger(this.getClass());
    public final long created = System.currentTimeMillis();

    protected UybBusEventBase()
    {
    }

    /**
     * The payload the event carries (an echo of a task, for example); null when none is given.
     */
    private Object dataStruct;

    protected UybBusEventBase(Object dataStruct)
    {
        this.dataStruct = dataStruct;
    }


    /**
     * @param offsetInMillis A timeoffset to check against this events creation time
     *
     * @return true if the current event is not older than the specified offset
     * false if it is older than the specified offset
     */
    public boolean isNotOlderThan(long offsetInMillis)
    {
        // Invalid offsets are reported and treated as still fresh, so callers keep processing the
        // event.
        if(TimeValueUtils.isInvalidOffset(offsetInMillis))
        {
            this.LOG.e("This function expects a valid offset, not a timestamp");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return true;
        }

        // For example, created 1000 with offset 500 is fresh while now is below 1500; at exactly
        // 1500 it is old.
        long validUntil = this.created + offsetInMillis;
        return validUntil > System.currentTimeMillis();
    }

    @Override
    public String toString()
    {
        String formattedDateTimeShort = TimeValueUtils.getForTimestamp_ShortDateTimeString(this.created);
        return " | CreatedAt: " + formattedDateTimeShort + " | EventClass: " + getClass().getSimpleName();
    }
}

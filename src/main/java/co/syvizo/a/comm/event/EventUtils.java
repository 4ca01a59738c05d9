/*
 * Reports when the same source raises the same event class twice. solitary wraps the event class
 * and the source's identity in a SolitaryWrapper kept in a static set. A repeat is reported
 * through ExceptionHandler, but the event is still returned for use. Old entries are pruned from
 * time to time.
 */
package co.syvizo.a.comm.event;

import co.syvizo.a.exceptions.tools.ExceptionHandler;

import java.util.HashSet;

/**
 * A helper class that can be used to perform utilities on {@link co.syvizo.a.comm.event.UybBusEventBase}s.
 */
public class EventUtils
{
    /**
     * Temporary cache that shall prevent an equal event send twice within a short time.
     */
    private static final HashSet<SolitaryWrapper> previousEvents = new HashSet<SolitaryWrapper>();
    private static long lastCleanup = System.currentTimeMillis();
    /**
     * Entries older than 30 seconds count as expired. Pruning is attempted only after ten
     * intervals (300 seconds) have passed since lastCleanup, and lastCleanup is not changed here.
     */
    private static final long cleanupInterval = 30 * 1000;

    public static UybBusEventBase solitary(UybBusEventBase event, Object source)
    {
        SolitaryWrapper wrapper = new SolitaryWrapper(event, source);
        // The repeat is reported, not thrown, so the caller still gets the event back.
        if(previousEvents.contains(wrapper))
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("The source has already raised this event"));
        }
        previousEvents.add(wrapper);

        if((lastCleanup + (cleanupInterval * 10)) < System.currentTimeMillis())
        {
            performCleanup();
        }

        return event;
    }

    private static void performCleanup()
    {
        HashSet<SolitaryWrapper> toRemove = new HashSet<SolitaryWrapper>();

        for(SolitaryWrapper candidate: previousEvents)
        {
            // Candidates are collected into a separate set first, because removing from
            // previousEvents while iterating over it would throw ConcurrentModificationException.
            if(candidate.requiresCleanup()) toRemove.add(candidate);
        }

        previousEvents.removeAll(toRemove);
    }

    private  EventUtils()
    {
        // Dont Initiate me! I'm a utility class with static methods.
    }

    private static class SolitaryWrapper
    {
        private final long created;
        private final int hashCode;
        private final Class clazz;
        private final Class eventClass;

        private SolitaryWrapper(UybBusEventBase event, Object source)
        {
            this.created = System.currentTimeMillis();
            // Identity comes from the source's hashCode and class, not from the reference. Two
            // distinct sources of one class with equal hash codes therefore count as the same
            // source. A null source fails here with NullPointerException.
            this.hashCode = source.hashCode();
            this.clazz = source.getClass();
            this.eventClass = event.getClass();
        }

        public boolean requiresCleanup()
        {
            return (this.created + cleanupInterval) < System.currentTimeMillis();
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SolitaryWrapper that = (SolitaryWrapper) o;

            // The creation time is left out of equals and hashCode, so a new wrapper matches an
            // older one. Because HashSet.add keeps the existing element, the stored timestamp
            // stays that of the first raise.
            if (hashCode != that.hashCode) return false;
            if (!clazz.equals(that.clazz)) return false;
            return eventClass.equals(that.eventClass);

        }

        @Override
        public int hashCode()
        {
            int result = hashCode;
            result = 31 * result + clazz.hashCode();
            result = 31 * result + eventClass.hashCode();
            return result;
        }
    }
}

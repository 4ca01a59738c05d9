/*
 * Tracks which source has already raised which event class in a shared static set, reporting
 * repeats through ExceptionHandler while still letting the event through. Entries expire after 30
 * seconds, and sweeps run from solitary once the time since lastCleanup exceeds ten intervals.
 */
package co.syvizo.m.application.event;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import java.util.HashSet;

public class EventUtils
{
    private EventUtils() {}

    /**
     * Used twice: as the 30 s entry lifetime and, times ten, as the 300 s gap before a sweep.
     */
    private static final long cleanupInterval = 30000L;

    private static final HashSet<SolitaryWrapper> previousEvents = new HashSet<>();

    private static long lastCleanup = System.currentTimeMillis();

    /**
     * Should be used by event-sources to ensure, that each event is fired only
     * one time per object that created it.
     *
     * But if you want to fire the same event more than once in your activity,
     * then you should create a wrapper around the original event.
     */
    public static UybBusEventBase solitary(UybBusEventBase event, Object source)
    {
        SolitaryWrapper solitaryWrapper = new SolitaryWrapper(event, source);

        // A repeat is only reported; the event is still added and returned, so callers are never
        // blocked.
        if(previousEvents.contains(solitaryWrapper))
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("The source has already raised this event"));
        }
        // HashSet.add keeps an existing equal entry, so a repeat does not refresh its creation
        // time.
        previousEvents.add(solitaryWrapper);

        if(EventUtils.lastCleanup + cleanupInterval * 10 < System.currentTimeMillis())
        {
            performCleanup();
        }

        return event;
    }

    private static void performCleanup()
    {
        // Collected first because removing during the for-each over the HashSet would throw
        // ConcurrentModificationException.
        HashSet<SolitaryWrapper> entrysToRemove = new HashSet<>();

        for(SolitaryWrapper current : previousEvents)
        {
            if(current.requiresCleanup())
            {
                entrysToRemove.add(current);
            }
        }
        previousEvents.removeAll(entrysToRemove);
    }

    private static class SolitaryWrapper
    {
        /**
         * Left out of equals and hashCode, so entries match regardless of age.
         */
        private final long created = System.currentTimeMillis();
        private final int hashCode;
        private final Class clazz;
        private final Class eventClass;

        private SolitaryWrapper(UybBusEventBase event, Object source)
        {
            // Uses source.hashCode(), so two distinct sources of one class with equal hash codes
            // count as the same source.
            this.hashCode = source.hashCode();
            this.clazz = source.getClass();
            this.eventClass = event.getClass();
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SolitaryWrapper that = (SolitaryWrapper) o;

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

        public boolean requiresCleanup()
        {
            return (this.created + cleanupInterval < System.currentTimeMillis());
        }
    }
}

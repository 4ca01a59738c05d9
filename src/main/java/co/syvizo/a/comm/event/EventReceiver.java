package co.syvizo.a.comm.event;

import co.syvizo.a.meta.ConceptInterface;

/**
 * A marker interface used to indicate a concept class that deals with {@link UybBusEventBase}s.
 * This way it gets easier to find the reception points of events in the code
 */
public interface EventReceiver extends ConceptInterface
{

}

package co.syvizo.m.application.event;

import co.syvizo.m.attic.meta.ConceptInterface;

/**
 * Simple {@link co.syvizo.m.attic.meta.ConceptInterface}, that is only used as a marker.
 */
public interface EventReceiver extends ConceptInterface
{

}

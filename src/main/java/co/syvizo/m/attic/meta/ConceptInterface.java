package co.syvizo.m.attic.meta;

/**
 * Marker interface for concept classes.
 */
public interface ConceptInterface {
}

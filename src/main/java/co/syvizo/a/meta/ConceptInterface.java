package co.syvizo.a.meta;

/**
 * Marker interface for concept classes.
 */
public interface ConceptInterface {
}

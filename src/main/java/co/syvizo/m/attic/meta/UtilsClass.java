package co.syvizo.m.attic.meta;

/**
 * Marker interface for utility classes.
 */
public interface UtilsClass {
}

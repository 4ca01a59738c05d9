package co.syvizo.modules.log;

/**
 * Null class for NPE safety in tag creation.
 */
public class NullClass {
}

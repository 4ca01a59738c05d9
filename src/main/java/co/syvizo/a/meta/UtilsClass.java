package co.syvizo.a.meta;

/**
 * This is an interface that can be applied to a utils class
 */
public interface UtilsClass {
}

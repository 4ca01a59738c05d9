package co.syvizo.m.alg.view_helper;

/**
 * base class for typed wrapping different values used within UI context
 */
public abstract class UiBaseValue<T> {

    /**
     * Subclasses fix what the value means, e.g. a resource id.
     */
    public abstract T getValue();

}

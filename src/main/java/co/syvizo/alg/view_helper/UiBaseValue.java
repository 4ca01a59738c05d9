package co.syvizo.alg.view_helper;

/**
 * Helper classes to specify UI value objects.
 */
public abstract class UiBaseValue<T>
{
    /**
     * Subclasses return the wrapped UI value, such as a resource id.
     */
    public abstract T getValue();
}

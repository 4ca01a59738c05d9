/*
 * Abstract callback that runs one action with a parameter of type T.
 */
package co.syvizo.util;

public abstract class StartActionCallback<T> {
    public abstract void startAction(T param);
}

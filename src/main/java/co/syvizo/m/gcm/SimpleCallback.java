/*
 * Two-outcome callback: onSuccess with a value of type T, or onFail with an exception.
 */
package co.syvizo.m.gcm;

public interface SimpleCallback<T>
{
    void onSuccess(final T object);
    void onFail(final Exception e);
}

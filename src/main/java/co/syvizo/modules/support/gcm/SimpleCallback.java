/*
 * Async result callback: a value on success, an exception on failure.
 */
package co.syvizo.modules.support.gcm;

public interface SimpleCallback<T> {

    void onSuccess(T result);
    void onFail(Exception exception);

}

package co.syvizo.a.gcm;

/**
 * A simple call back that follows a result or fail style
 */
public interface SimpleCallback<T> {

    /**
     * Called on success with message of generic type T
     * @param message Generic type to return
     */
    void onSuccess(T message);

    /**
     * Called on failure, having a not null exception ex
     * @param ex Not null exception
     */
    void onFail(Exception ex);

}

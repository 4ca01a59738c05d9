/*
 * Base for result-returning thread tasks built from a ThreadCallback.
 */
package co.syvizo.controller;

public abstract class ThreadCallbackTask<T> extends AbstractThreadTaskWithResult<T>{

    public ThreadCallbackTask(ThreadCallback<T> threadCallback){
        super(threadCallback);
    }
}

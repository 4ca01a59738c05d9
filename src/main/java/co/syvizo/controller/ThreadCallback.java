package co.syvizo.controller;

/**
 * T is the type of the result delivered when the task ends.
 */
public interface ThreadCallback <T>{

    /**
     * If AbstractThreadTaskWithResult ends, it returns the result over this interface
     * @param result
     */
    void onThreadTaskFinished(T result);
}

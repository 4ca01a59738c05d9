package co.syvizo.exceptions;

/**
 * This exception indicates a problem during the execution of an async task
 */
public class AsyncTaskExecuteException extends Exception
{

    /**
     * The message names the task class; a null class prints as "null".
     */
    public AsyncTaskExecuteException(Class taskClass) {
        super("Exception during execution of: " + taskClass);
    }

}

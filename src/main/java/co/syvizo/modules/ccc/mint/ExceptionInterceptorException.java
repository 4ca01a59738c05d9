package co.syvizo.modules.ccc.mint;

/**
 * Reported when a tracked exception carries no underlying throwable.
 */
public class ExceptionInterceptorException extends Exception {
    /**
     * The message is the class name of the tracked exception that had no underlying throwable.
     */
    public ExceptionInterceptorException(String exId) {
        super(exId);
    }
}

package co.syvizo.exceptions;

public class UrlRequestException extends Exception {

    /**
     * The message is only e's stack trace, with no prefix and no cause.
     */
    public UrlRequestException(Exception e) {

        super(ExceptionHandler.retrieveStackTrace(e));
    }

}

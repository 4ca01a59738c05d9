package co.syvizo.m.application.test.exceptions;

import co.syvizo.m.application.util.StringUtils;

/**
 * Simple exception that should be thrown when the execution of a
 * self test doesn't behave the way expected.
 *
 */
public class TestFailedException extends Exception {


    // ####################################################################
    // ################ Constructor
    // ####################################################################

    /**
     * The constructor prefixes the message with information
     * about the calling object
     *
     * @param message
     * @param source
     */
    public TestFailedException(String message, Object source) {
        // The source object only builds the message prefix; it is not kept on the exception.
        super(StringUtils.prefixWithClass(source, message));
    }
}

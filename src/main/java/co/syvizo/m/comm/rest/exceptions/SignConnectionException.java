/*
 * Checked exception for a signing connection failure, carrying only a message.
 */
package co.syvizo.m.comm.rest.exceptions;

public class SignConnectionException extends Exception {

    private long count;


    public SignConnectionException(String message) {
        super(message);
    }

}

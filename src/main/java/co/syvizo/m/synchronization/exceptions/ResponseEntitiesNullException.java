/*
 * IOException whose message joins the caller's text and the batch response's string form with " |
 * ".
 */
package co.syvizo.m.synchronization.exceptions;

import co.syvizo.m.synchronization.batch.response.BatchResponse;

import java.io.IOException;

public class ResponseEntitiesNullException extends IOException {
    public ResponseEntitiesNullException(String message, BatchResponse response) {
        super(message + " | " + response);
    }
}

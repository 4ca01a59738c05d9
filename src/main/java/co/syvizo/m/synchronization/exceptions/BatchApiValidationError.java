package co.syvizo.m.synchronization.exceptions;

import co.syvizo.m.synchronization.batch.BatchEntity;

/**
 * This exception is thrown, when the sync API will fail the validation of a batch request.
 */
public class BatchApiValidationError extends Exception {

    /**
     * The message is the server's error text, then "|", then the entity's text.
     */
    public BatchApiValidationError(BatchEntity entity, String errorResponse) {
        super(errorResponse + "|" + entity.toString());
    }
}

/*
 * IOException naming the table's entity and one response entity, so a single rejected object can
 * be reported with its code and body.
 */
package co.syvizo.m.synchronization.exceptions;

import co.syvizo.m.synchronization.batch.response.BatchResponseEntity;
import co.syvizo.m.synchronization.objects.SyncTable;

import java.io.IOException;

public class SyncObjectFailedException extends IOException {

    private Long count = 0l;

    public SyncObjectFailedException(SyncTable<?> descriptor, BatchResponseEntity response) {
        super(descriptor.getEntityName() + " | " + entityToString(response));
    }

    /**
     * Null gives "NULL"; otherwise code and body are joined with no separator before "B: ", e.g.
     * code 400 and body x give "C: 400B: x".
     */
    private static String entityToString(BatchResponseEntity entity) {
        if (null == entity) {
            return "NULL";
        } else {
            return "C: " + entity.getCode() + "B: " + entity.getBody();
        }
    }
}

/*
 * Untracked checked exception whose message is the entity name, a pipe, then the details.
 */
package co.syvizo.modules.synchronization.exceptions;

import co.syvizo.m.synchronization.objects.SyncEntityType;

public class RawApiValidationError extends Exception {


    public RawApiValidationError(SyncEntityType refType, String details) {
        super(refType.getEntityName() + "|" + details);
    }
}

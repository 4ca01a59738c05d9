package co.syvizo.modules.synchronization.exceptions;

/**
 * Indicates that an object from the database was NULL.
 */
public class UybDatabaseNullException extends Exception {
    public UybDatabaseNullException(Object causeingObject) {
        // Only the class name of the object goes into the message, never its contents.
        super(causeingObject != null ? "CausingClass: " + causeingObject.getClass().getName() : "NULL causing class");
    }
}

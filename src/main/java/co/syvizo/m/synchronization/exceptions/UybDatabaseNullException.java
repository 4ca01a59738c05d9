/*
 * Exception whose message names the causing instance's class, or "NULL causing class" when that
 * instance is null.
 */
package co.syvizo.m.synchronization.exceptions;

public class UybDatabaseNullException extends Exception {

    public UybDatabaseNullException(Object causingInstance) {
        super(causingInstance != null ? "CausingClass: " +  causingInstance.getClass().getName() : "NULL causing class");
    }
}

/*
 * Unchecked exception that carries only a detail message.
 */
package co.syvizo.m.classroom.sync.exception;

public class ClassGCMUpdateBlockedException extends RuntimeException {


    public ClassGCMUpdateBlockedException(String detailMessage) {
        super(detailMessage);
    }

}

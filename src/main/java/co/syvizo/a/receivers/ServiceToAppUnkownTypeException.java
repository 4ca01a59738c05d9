/*
 * Checked exception with no message or cause, carrying only its type.
 */
package co.syvizo.a.receivers;

public class ServiceToAppUnkownTypeException extends Exception {

    public ServiceToAppUnkownTypeException() {
        super();
    }

}

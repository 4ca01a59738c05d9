/*
 * Checked exception that names a class, either as "Null Context: " plus the class, or as the class
 * and a parameter joined by " | ".
 */
package co.syvizo.a.exceptions;

public class NullContextException extends Exception {

    public NullContextException(Class clazz) {
        super("Null Context: " + clazz);
    }

    public NullContextException(Class clazz, String param) {
        super(clazz + " | " + param);
    }
}

/*
 * Checked exception whose message is a Type constant's name, or "NULL" when no type is given.
 */
package co.syvizo.a.exceptions;

public class PicassoException extends Exception {

    public enum Type {
        LoadNotCalled
    }

    public PicassoException(Type type) {
        super(type != null ? type.name() : "NULL");
    }

}

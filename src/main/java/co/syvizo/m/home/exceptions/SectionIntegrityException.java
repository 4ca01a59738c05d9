/*
 * Checked exception with a message, so callers must catch or declare it.
 */
package co.syvizo.m.home.exceptions;

public class SectionIntegrityException extends Exception {

    public SectionIntegrityException(String message) {
        super(message);
    }
}

/*
 * Checked exception whose single constructor takes a message string.
 */
package co.syvizo.modules.languages.exceptions;

public class LanguagesServerException extends Exception {

    public LanguagesServerException(String message) {
        super(message);
    }
}

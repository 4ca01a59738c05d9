/*
 * Checked exception whose only constructor takes a message string.
 */
package co.syvizo.modules.languages.exceptions;

public class MalformedSelectedSourceLanguageException extends Exception {

    public MalformedSelectedSourceLanguageException(String message) {
        super(message);
    }
}

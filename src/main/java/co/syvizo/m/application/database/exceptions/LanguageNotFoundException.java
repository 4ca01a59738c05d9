/*
 * Unchecked exception whose message names the language id that was not found.
 */
package co.syvizo.m.application.database.exceptions;

public class LanguageNotFoundException extends RuntimeException {

    public LanguageNotFoundException(int languageId) {
        super("No language found for id: " + languageId);
    }
}

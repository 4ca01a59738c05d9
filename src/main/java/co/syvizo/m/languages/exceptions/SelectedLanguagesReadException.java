/*
 * LanguageException subtype that can be built either without a message or with a reason string
 * passed to the parent.
 */
package co.syvizo.m.languages.exceptions;

public class SelectedLanguagesReadException extends LanguageException {


    /**
     * CTOR
     */
    public SelectedLanguagesReadException()
    {
    }

    public SelectedLanguagesReadException(String reason)
    {
        super(reason);
    }
}

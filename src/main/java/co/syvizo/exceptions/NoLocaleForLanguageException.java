/*
 * Checked exception whose message names the language id that has no Locale.
 */
package co.syvizo.exceptions;

public class NoLocaleForLanguageException extends Exception
{

    public NoLocaleForLanguageException(int languageId)
    {
        super("No Locale found for language with id: " + languageId);
    }
}

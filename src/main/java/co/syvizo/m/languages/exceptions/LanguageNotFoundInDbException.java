/*
 * Language exception whose message names the id, so id 7 gives "LanguageId: 7".
 */
package co.syvizo.m.languages.exceptions;

public class LanguageNotFoundInDbException extends LanguageException
{
    public LanguageNotFoundInDbException(int languageId)
    {
        super("LanguageId: " + languageId);
    }
}

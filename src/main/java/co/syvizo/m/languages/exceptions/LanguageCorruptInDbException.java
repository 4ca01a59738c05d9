/*
 * Language exception whose message is the string form of the given Language, or "null" for null.
 */
package co.syvizo.m.languages.exceptions;

import co.syvizo.m.application.database.model.Language;

public class LanguageCorruptInDbException extends LanguageException
{
    public LanguageCorruptInDbException(Language language)
    {
        super(language + "");
    }
}

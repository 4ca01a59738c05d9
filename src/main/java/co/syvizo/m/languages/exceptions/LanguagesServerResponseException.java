package co.syvizo.m.languages.exceptions;

/**
 * Language I/O failure whose message is the given server-side reason.
 */
public class LanguagesServerResponseException extends LanguageException
{


    /**
     * CTOR
     *
     * @param reason Reason for IOException
     */
    public LanguagesServerResponseException(String reason)
    {
        super(reason);
    }
}

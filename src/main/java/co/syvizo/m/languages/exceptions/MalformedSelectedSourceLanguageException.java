package co.syvizo.m.languages.exceptions;

/**
 * Language I/O failure whose message is the given reason text.
 */
public class MalformedSelectedSourceLanguageException extends LanguageException
{

    /**
     * CTOR
     *
     * @param reason Reason for IOException
     */
    public MalformedSelectedSourceLanguageException(String reason)
    {
        super(reason);
    }
}

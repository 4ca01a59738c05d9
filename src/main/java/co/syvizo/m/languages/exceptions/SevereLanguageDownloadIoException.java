package co.syvizo.m.languages.exceptions;

/**
 * Language I/O failure whose message is the given reason text.
 */
public class SevereLanguageDownloadIoException extends LanguageException
{
    private long count;


    /**
     * CTOR
     *
     * @param reason Reason for IOException
     */
    public SevereLanguageDownloadIoException(String reason)
    {
        super(reason);
    }
}

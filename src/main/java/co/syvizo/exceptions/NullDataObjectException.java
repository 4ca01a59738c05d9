package co.syvizo.exceptions;

/**
 * Checked exception; the caller's details string is the only information it records.
 */
public class NullDataObjectException extends Exception
{
    /**
     * Creates the exception with a given message. It should provide an overview
     * about the source of the exception.
     *
     * @param details Details about the exception origin. Reason etc.
     */
    public NullDataObjectException(String details)
    {
        super(details);
    }
}

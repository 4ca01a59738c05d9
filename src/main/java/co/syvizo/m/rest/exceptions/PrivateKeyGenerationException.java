/*
 * Unchecked exception for a failed private-key generation. It either wraps the cause under a fixed
 * message or carries a custom message.
 */
package co.syvizo.m.rest.exceptions;

public class PrivateKeyGenerationException extends RuntimeException
{
    public PrivateKeyGenerationException(Throwable t)
    {
        super("Can't generate private key!", t);
    }

    public PrivateKeyGenerationException(String s)
    {
        super(s);
    }
}

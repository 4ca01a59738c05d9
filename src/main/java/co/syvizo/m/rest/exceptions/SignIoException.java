/*
 * IOException that wraps a SignConnectionException as its cause, so that failure can travel
 * through I/O signatures.
 */
package co.syvizo.m.rest.exceptions;

import java.io.IOException;

public class SignIoException extends IOException
{
    public SignIoException(SignConnectionException e)
    {
        super(e);
    }
}

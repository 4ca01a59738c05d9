/*
 * IOException subtype with a public doNotSend flag; setNoSend sets it and returns the same
 * instance, so callers can write throw new X(...).setNoSend().
 */
package co.syvizo.m.languages.exceptions;

import java.io.IOException;

public class LanguageException extends IOException
{
    public boolean doNotSend = false;

    public LanguageException()
    {
    }

    public LanguageException(String msg)
    {
        super(msg);
    }



    public LanguageException setNoSend()
    {
        this.doNotSend = true;
        return this;
    }
}

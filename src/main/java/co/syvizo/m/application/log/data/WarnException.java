/*
 * Checked exception whose two constructors pass straight through to Exception, with or without a
 * detail message.
 */
package co.syvizo.m.application.log.data;

public class WarnException extends Exception
{
    public WarnException()
    {
        super();
    }

    public WarnException(String detailMessage)
    {
        super(detailMessage);
    }
}

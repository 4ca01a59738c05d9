/*
 * Checked exception for a certificate judged invalid, built with or without a detail message.
 */
package co.syvizo.m.rest.exceptions;

public class InvalidCertificateException extends Exception
{
    public InvalidCertificateException()
    {
    }

    public InvalidCertificateException(String detailMessage)
    {
        super(detailMessage);
    }
}

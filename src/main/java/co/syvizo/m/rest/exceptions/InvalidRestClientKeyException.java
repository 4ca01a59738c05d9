/*
 * Checked exception whose message describes a problem found with a client key.
 */
package co.syvizo.m.rest.exceptions;

public class InvalidRestClientKeyException extends Exception
{
    public InvalidRestClientKeyException(String errorInfo)
    {
        super(errorInfo);
    }
}

/*
 * Checked exception for a failed send that records the response code, a severity and whether an
 * invalid certificate caused it. The code-and-URL constructor builds the message as "url | code".
 * The message-only constructor leaves the code at 0. Severity stays null until updateSeverity is
 * called.
 */
package co.syvizo.m.rest.exceptions;

import co.syvizo.a.network.HttpResponseCode;

public class RestClientSendException extends Exception
{
    public enum Severity
    {
        SEND,
        DO_NOT_SEND;
    }

    private int responseCode;
    private Severity severity;
    private boolean wasInvalidCert;

    public RestClientSendException(String url, int responseCode)
    {
        super(url + " | " + responseCode);
        this.responseCode = responseCode;
    }

    public RestClientSendException(String s)
    {
        super(s);
    }

    public void updateSeverity(Severity e)
    {
        this.severity = e;
    }

    public void setInvalidCert()
    {
        this.wasInvalidCert = true;
    }

    public boolean wasInvalidCertificate()
    {
        return wasInvalidCert;
    }

    public Severity getSeverity()
    {
        return severity;
    }

    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append("RestClientSendEx: ");

        // Only positive codes are looked up by name. A code of 0 from the message-only
        // constructor, or any negative value, prints as 0.
        if (responseCode > 0)
        {
            b.append("Response Code: ").append(HttpResponseCode.forResponse(responseCode));
        }
        else
        {
            b.append("Response Code: 0");
        }


        b.append(" MSG: ").append(getMessage());

        return b.toString();
    }
}

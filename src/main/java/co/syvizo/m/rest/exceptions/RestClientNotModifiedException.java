/*
 * Send failure for a not-modified response that records that status code and marks its severity as
 * not to be sent.
 */
package co.syvizo.m.rest.exceptions;

import co.syvizo.a.network.HttpResponseCode;

public class RestClientNotModifiedException extends RestClientSendException
{
    public RestClientNotModifiedException(String url)
    {
        super(url, HttpResponseCode.NOT_MODIFIED.value);
        this.updateSeverity(Severity.DO_NOT_SEND);
    }
}

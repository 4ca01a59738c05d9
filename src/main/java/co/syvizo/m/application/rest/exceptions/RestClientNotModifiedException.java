/*
 * Send failure for an HTTP not-modified response, marked DO_NOT_SEND so AuthClient's task only
 * logs it as a warning.
 */
package co.syvizo.m.application.rest.exceptions;

import co.syvizo.m.application.io.network.HttpResponseCode;

public class RestClientNotModifiedException extends RestClientSendException {

    public RestClientNotModifiedException(String url) {
        super(url, HttpResponseCode.NOT_MODIFIED.value);
        updateSeverity(Severity.DO_NOT_SEND);
    }
}

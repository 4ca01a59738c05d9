/*
 * RestClientSendException for a not-modified reply. Its severity is set to DO_NOT_SEND at
 * creation.
 */
package co.syvizo.m.comm.rest.exceptions;

import co.syvizo.m.application.io.network.HttpResponseCode;

public class RestClientNotModifiedException extends RestClientSendException {

    public RestClientNotModifiedException(String url) {
        // The message becomes the URL, then " | ", then the not-modified code, and that code is
        // also stored as the response code.
        super(url, HttpResponseCode.NOT_MODIFIED.value);

        updateSeverity(Severity.DO_NOT_SEND);
    }

}

/*
 * Holds the common outcome of a REST call: an optional error body, the numeric HTTP status and the
 * response headers, with Jackson property names fixing the JSON keys. Success is derived rather
 * than stored: hasError decides it, and wasSuccess and wasError only negate that result.
 * toEventString gives a one-line summary for events, and toString gives a multi-line dump.
 */
package co.syvizo.m.comm.rest.api;

import co.syvizo.m.application.io.network.HttpResponseCode;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.http.Header;

public class BasicResponse {

    @JsonProperty("error")
    private ServerError error;

    @JsonProperty("serverStatusCode")
    protected int serverStatusCode;

    @JsonProperty("responseHeader")
    protected Header[] responseHeader;

    /**
     * Carries no JSON annotation and does not affect hasError; it changes only through
     * setHasContent.
     */
    private boolean hasContent;

    public ServerError getError() {
        return error;
    }

    /**
     * Scans linearly and returns the value of the first header whose name matches exactly, case
     * included, or null when none matches; if a header name appears twice, only its first value is
     * seen.
     */
    public String getHeader(String s) {
        for (Header h: responseHeader) {
            if (h.getName().equals(s)) {
                return h.getValue();
            }
        }
        return null;
    }

    public int getServerStatusCode() {
        return serverStatusCode;
    }

    public boolean hasContent() {
        return hasContent;
    }

    /**
     * An error body takes precedence over the status, so a response with status OK that also
     * carries an error object still counts as an error. Without an error body, any status that
     * does not map to OK, CREATED or NO_CONTENT is an error.
     */
    public boolean hasError() {

        HttpResponseCode httpResponseCode = HttpResponseCode.forResponse(serverStatusCode);

        if (error != null) {
            return true;
        }
        else {

            return !((httpResponseCode == HttpResponseCode.OK) ||
                    (httpResponseCode == HttpResponseCode.CREATED) ||
                    (httpResponseCode == HttpResponseCode.NO_CONTENT));
        }
    }

    public void setError(ServerError error) {
        this.error = error;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public void setResponseHeader(Header[] responseHeader) {
        this.responseHeader = responseHeader;
    }

    public void setServerStatusCode(int serverStatusCode) {
        this.serverStatusCode = serverStatusCode;
    }

    public String toEventString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());

        builder.append(" | ");
        builder.append("RC").append(serverStatusCode);

        builder.append(" | ");
        builder.append("hasError = ").append(hasError());

        builder.append(" | ");
        // The header count is written only when headers were set; otherwise the string ends with
        // the last separator, e.g. "LoginResponse | RC200 | hasError = false | ".
        if (responseHeader != null) {
            builder.append("responseHeader.length = ").append(responseHeader.length);
        }

        return builder.toString();
    }

    @Override
    public String toString() {
        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        builder.first(this.getClass());
        builder.append("error", error);
        builder.append("serverStatusCode", serverStatusCode);
        builder.append("responseHeader", responseHeader);
        return builder.toString();
    }

    public boolean wasError() {
        return !wasSuccess();
    }

    public boolean wasSuccess() {
        return !hasError();
    }
}

/*
 * Carries the outcome shared by REST responses: an optional server error, the HTTP status code and
 * the response headers, each mapped by Jackson under its JSON property name. hasError combines the
 * error object with the status code, and getHeader looks up one header value by name.
 */
package co.syvizo.m.rest.newauth.api;

import co.syvizo.a.network.HttpResponseCode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

import org.apache.http.Header;

public class BasicResponse {

    @JsonProperty("error")
    private ServerError error;

    @JsonProperty("responseHeader")
    private Header[] responseHeader;

    @JsonProperty("serverStatusCode")
    private int serverStatusCode;

    public ServerError getError() {
        return error;
    }

    public void setError(ServerError error) {
        this.error = error;
    }

    /**
     * A response with no error body still counts as failed when its status code does not map to
     * HttpResponseCode.OK.
     */
    public boolean hasError() {

        if (error != null) {
            return true;
        }

        if (HttpResponseCode.forResponse(serverStatusCode) != HttpResponseCode.OK) {
            return true;
        }

        return false;
    }

    public String getHeader(String headerName) {
        // Needs headers to have been set; names are matched case-sensitively, the first match
        // wins, and null means no match.
        for (Header h : responseHeader) {
            if (h.getName().equals(headerName)) {
                return h.getValue();
            }
        }
        return null;
    }

    public void setResponseHeader(Header[] responseHeader) {
        this.responseHeader = responseHeader;
    }

    public int getServerStatusCode() {
        return serverStatusCode;
    }

    public void setServerStatusCode(int serverStatusCode) {
        this.serverStatusCode = serverStatusCode;
    }

    @Override
    public String toString() {
        return "BasicResponse{" +
                "error=" + error +
                ", serverStatusCode=" + serverStatusCode +
                ", responseHeader=" + Arrays.toString(responseHeader) +
                '}';
    }
}

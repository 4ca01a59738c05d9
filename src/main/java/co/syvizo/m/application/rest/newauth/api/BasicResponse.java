/*
 * Base for server replies: it holds the HTTP status code, the response headers and an optional
 * server error object. Jackson can read and write these three fields under the given property
 * names. hasError() combines the error object and the status code into one success test, and
 * wasSuccess() is its negation. getHeader() looks up a single header value by name.
 */
package co.syvizo.m.application.rest.newauth.api;

import co.syvizo.m.application.io.network.HttpResponseCode;
import co.syvizo.m.comm.rest.api.ServerError;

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

    public boolean hasError() {

        HttpResponseCode responseCode = HttpResponseCode.forResponse(this.serverStatusCode);

        // An error object makes the response a failure even when the status is OK. A status that
        // maps to anything other than OK or CREATED is also a failure when there is no error
        // object.
        if (error != null || (responseCode != HttpResponseCode.OK && responseCode != HttpResponseCode.CREATED)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean wasSuccess() {
        return !hasError();
    }

    public String getHeader(String key) {
        // Returns the value of the first header whose name equals key exactly, with case counting.
        // If no header matches it returns null. setResponseHeader must have been given a non-null
        // array first, or this loop throws.
        for (Header header : responseHeader) {
            if (header.getName().equals(key)) {
                return header.getValue();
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

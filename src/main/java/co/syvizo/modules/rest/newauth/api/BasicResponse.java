/*
 * Holds the shared parts of a server reply: a parsed error object, the raw HTTP response headers
 * and the status code. The code that builds the reply fills these in through the setters, and
 * callers then use hasError() to decide whether the call failed and getHeader() to read header
 * values.
 */
package co.syvizo.modules.rest.newauth.api;

import co.syvizo.modules.rest.utils.ResponseCodesV4;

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
     * True when either an error body was parsed or the status code on its own is classed as an
     * error, so a failing status without an error object still counts as failed.
     */
    public boolean hasError() {
        return this.error != null || ResponseCodesV4.isErrorResponse(this.serverStatusCode);
    }


    public void setServerStatusCode(int serverStatusCode) {
        this.serverStatusCode = serverStatusCode;
    }

    /**
     * Returns the value of the first header whose name matches exactly, with case mattering, or
     * null if none matches; setResponseHeader must have been called first, because the loop reads
     * the array directly.
     */
    public String getHeader(String headerName) {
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
        return this.serverStatusCode;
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

/*
 * Models the error object a server returns, which Jackson maps from the code, message and details
 * keys. It can also be built locally by two factories: forError fills in placeholder text derived
 * from a code, and forSpiceException wraps a RoboSpice failure under SPICE_EXCEPTION with its
 * message and no details. Server codes and these local codes share one int field.
 */
package co.syvizo.m.comm.rest.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.Arrays;

public class ServerError {

    /**
     * Client-side codes; forSpiceException uses SPICE_EXCEPTION.
     */
    public final static int SPICE_EXCEPTION = 900;
    public static final int UNEXPECTED_ENTITY = 910;


    public static final int AN_UNEXPECTED_ERROR_HAPPENED = 666;
    public static final int THE_REQUEST_DID_NOT_AUTHORIZE = 1;
    public static final int THE_REQUEST_DID_NOT_VALIDATE = 2;
    public static final int THE_RESOURCE_WAS_NOT_FOUND = 3;
    public static final int THE_BATCH_REQUEST_FAILED = 4;
    public static final int INVALID_CERTIFICATE_ID = 6;

    @JsonProperty("code")
    private int code;

    @JsonProperty("message")
    private String message;

    @JsonProperty("details")
    private String[] details;

    /**
     * The produced text only echoes the code: for example, forError(3) gives the message "MSG for
     * code: 3" and the details "DetailA: 3" and "DetailB: 3".
     */
    public static ServerError forError(int code) {
        ServerError serverError = new ServerError();
        serverError.setCode(code);
        serverError.setMessage("MSG for code: " + code);
        serverError.setDetails(new String[]{
                "DetailA: " + code,
                "DetailB: " + code,
        });

        return serverError;
    }

    /**
     * details stays null here, and toString prints it as null through Arrays.toString.
     */
    public static ServerError forSpiceException(SpiceException spiceException) {
        ServerError serverError = new ServerError();
        serverError.setCode(SPICE_EXCEPTION);
        serverError.setMessage(spiceException.getMessage());
        return serverError;
    }

    public int getCode() {
        return code;
    }

    public String[] getDetails() {
        return details;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDetails(String[] details) {
        this.details = details;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ServerError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", details=" + Arrays.toString(details) +
                '}';
    }

}

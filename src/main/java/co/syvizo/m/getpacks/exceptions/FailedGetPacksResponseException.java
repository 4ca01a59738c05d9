/*
 * IOException built from an OkHttp Response, with a message that lists the response code and then
 * the response message, each on its own line.
 */
package co.syvizo.m.getpacks.exceptions;

import java.io.IOException;

import okhttp3.Response;

public class FailedGetPacksResponseException extends IOException {

    /**
     * Any exception while reading the response is caught and dropped, so the message keeps only
     * what was appended before it.
     */
    private static String generateMessage(Response response) {

        StringBuilder builder = new StringBuilder();

        try {
            builder.append("\nresponse.code() ").append(response.code());
            builder.append("\nresponse.message() ").append(response.message());
        } catch (Exception anyException) {}

        return builder.toString();
    }

    public FailedGetPacksResponseException(Response response) {
        super(generateMessage(response));
    }
}

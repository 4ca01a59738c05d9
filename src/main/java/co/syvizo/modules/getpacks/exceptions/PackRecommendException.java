/*
 * IOException for pack recommendation requests that records a failure Type. Its message is built
 * from the URL plus, depending on the constructor, an HTTP error code, a cause or the response
 * body. Callers read getType to tell the kinds of failure apart.
 */
package co.syvizo.modules.getpacks.exceptions;

import java.io.IOException;

public class PackRecommendException extends IOException {

    private final Type t;

    public PackRecommendException(String url, int errorCode, Type t) {
        super("Url: " + url + "| ErrorCode: " + errorCode + " | T: " + t);
        this.t = t;
    }

    public PackRecommendException(String url, IOException e, Type t, String response) {
        super("Url: " + url + " | T: " + t + "R:" + response);
        initCause(e);
        this.t = t;
    }


    public PackRecommendException(String url, IOException e, Type t) {
        super("Url: " + url + " | T: " + t);
        initCause(e);
        this.t = t;
    }

    public PackRecommendException(String url, Type t) {
        super("Url: " + url + " | T: " + t);
        this.t = t;
    }

    public Type getType() {
        return t;
    }

    public enum Type {
        WithErrorCode,
        IoGeneric,
        JSon,
        NoSourceContent
    }

}

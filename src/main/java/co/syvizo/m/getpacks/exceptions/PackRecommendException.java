/*
 * IOException for pack recommendation failures; each constructor builds a message from the URL and
 * a Type, and getType returns that Type so callers can branch on the kind of failure without
 * parsing the message.
 */
package co.syvizo.m.getpacks.exceptions;

import java.io.IOException;

public class PackRecommendException extends IOException {

    public enum Type {
        WithErrorCode, IoGeneric, JSon, NoSourceContent
    }

    private final Type t;

    /**
     * With url x, code 500 and WithErrorCode, the message is "Url: x| ErrorCode: 500 | T:
     * WithErrorCode".
     */
    public PackRecommendException(String url, int errorCode, Type t) {
        super("Url: " + url + "| ErrorCode: " + errorCode + " | T: " + t);
        this.t = t;
    }

    public PackRecommendException(String url, IOException cause, Type t) {
        super("Url: " + url + " | T: " + t);
        this.initCause(cause);
        this.t = t;
    }

    public PackRecommendException(String url, Exception cause, Type t, String reason) {
        super("Url: " + url + " | T: " + t + "R:" + reason);
        this.initCause(cause);
        this.t = t;
    }

    public Type getType() {
        return t;
    }
}

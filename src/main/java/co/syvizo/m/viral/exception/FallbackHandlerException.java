/*
 * Unchecked exception for an unresolvable URI, with the URI's string form in its message, or
 * wrapping another throwable as its cause.
 */
package co.syvizo.m.viral.exception;

import android.net.Uri;

public class FallbackHandlerException extends RuntimeException {
    public FallbackHandlerException(Uri uri) {
        super("Can't resolve " + uri);
    }

    public FallbackHandlerException(Throwable e) {
        super(e);
    }
}

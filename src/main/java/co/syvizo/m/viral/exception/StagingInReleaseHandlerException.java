/*
 * Unchecked exception whose message puts the given URI after a staging-in-release warning.
 */
package co.syvizo.m.viral.exception;

import android.net.Uri;

public class StagingInReleaseHandlerException extends RuntimeException {
    public StagingInReleaseHandlerException(Uri uri) {
        super("Do not use staging deep links in release for: " + uri);
    }
}

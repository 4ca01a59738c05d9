/*
 * Callback that turns a received response stream into a String.
 */
package co.syvizo.network;

import java.io.InputStream;

public interface ResponseProcessor {
    public String onResponseReceived(InputStream entity);
}

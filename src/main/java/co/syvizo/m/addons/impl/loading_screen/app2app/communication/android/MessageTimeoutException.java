/*
 * Checked exception for a request that got no reply in time. It carries the sent Parcelable and
 * the timeout in milliseconds, and both also appear in the message text, for example "Timeout
 * after 500ms for parcelable: ...".
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication.android;

import android.os.Parcelable;

public class MessageTimeoutException extends Exception {

    private final Parcelable sent;
    private final long timeout;

    public MessageTimeoutException(Parcelable sent, long timeout) {
        super("Timeout after " + timeout + "ms for parcelable: " + sent);

        this.sent = sent;
        this.timeout = timeout;
    }


    public Parcelable getSent() {
        return sent;
    }

    public long getTimeout() {
        return timeout;
    }
}

/*
 * Checked exception for a reply that has no usable Parcelable; the sent message is attached
 * afterwards through the package-private setter.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication.android;

import android.os.Parcelable;

public class MalformedResponseException extends Exception {

    private Parcelable sent;

    public Parcelable getSentMessage() {
        return this.sent;
    }

    void setSentMessage(Parcelable sent) {
        this.sent = sent;
    }
}

/*
 * Transport-level contract that sends a Parcelable to a package and returns a Parcelable answer,
 * failing with MessageTimeoutException or MalformedResponseException; one overload takes an
 * explicit timeout.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.communication.android;

import android.os.Parcelable;

public interface AndroidConnectable {

    Parcelable sendMessage(Parcelable parcelable, String receiverPackage) throws MessageTimeoutException, MalformedResponseException;
    Parcelable sendMessage(Parcelable parcelable, String receiverPackage, long timeout) throws MessageTimeoutException, MalformedResponseException;


}

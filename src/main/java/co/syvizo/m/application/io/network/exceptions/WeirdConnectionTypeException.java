/*
 * Checked exception whose message is the given NetworkInfo's toString text, or " NULL" when passed
 * null.
 */
package co.syvizo.m.application.io.network.exceptions;

import android.net.NetworkInfo;

public class WeirdConnectionTypeException extends Exception {

    public WeirdConnectionTypeException(NetworkInfo info) {
        super((info != null) ? info.toString() : " NULL");
    }
}

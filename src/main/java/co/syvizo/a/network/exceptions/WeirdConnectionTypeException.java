/*
 * Checked exception whose message is the given NetworkInfo's text, or " NULL" when absent.
 */
package co.syvizo.a.network.exceptions;

import android.net.NetworkInfo;

public class WeirdConnectionTypeException extends Exception {

    public WeirdConnectionTypeException(NetworkInfo networkInfo) {
        super((networkInfo != null)? networkInfo.toString(): " NULL");
    }
}

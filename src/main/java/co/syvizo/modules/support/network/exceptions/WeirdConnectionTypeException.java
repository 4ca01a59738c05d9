/*
 * Exception whose message describes the given NetworkInfo, or is " NULL" when none is given.
 */
package co.syvizo.modules.support.network.exceptions;

import android.net.NetworkInfo;

public class WeirdConnectionTypeException extends Exception {

    public WeirdConnectionTypeException(NetworkInfo networkInfo) {
        super((networkInfo != null) ? networkInfo.toString() : " NULL");
    }
}

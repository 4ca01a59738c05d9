/*
 * Exception for a failed ad callback load, keeping the URL as its message and the IOException as
 * its cause.
 */
package co.syvizo.modules.advertisement.misc.tracking;

import co.syvizo.modules.advertisement.misc.Util;

import java.io.IOException;

public class AdCallbackLoadError extends Exception {

    public AdCallbackLoadError(String url, IOException e) {
        super(url, e);
    }

    /**
     * Builds its summary from the arguments, not from the stored message and cause. Its parts are
     * class name, exception simple name or NULL, and the Util.md5 value of the URL.
     */
    public String toStringHelper(String url, IOException e) {
        StringBuilder b = new StringBuilder();
        b.append(getClass().getSimpleName());

        b.append(" |EX: ");
        if (e != null) {
            b.append(e.getClass().getSimpleName());
        } else {
            b.append("NULL");
        }

        b.append(" |URL: " + Util.md5(url));

        return b.toString();
    }
}

/*
 * Checked exception whose message records the string resource id and whose cause is the
 * NotFoundException from the failed lookup.
 */
package co.syvizo.a.exceptions;

import android.content.res.Resources;

public class NoStringForToastException extends Exception {

    public NoStringForToastException(final int stringId, final Resources.NotFoundException notFoundException) {
        super("stringId = " + stringId);
        initCause(notFoundException);
    }
}

/*
 * Checked exception whose message is the ActiveOn value's string form, or "null".
 */
package co.syvizo.exceptions;

import co.syvizo.modules.home.objects.ActiveOn;

public class ZeroActivePacksException extends Exception {

    public ZeroActivePacksException(ActiveOn activeOn) {
        super(activeOn + "");
    }

}

/*
 * Checked exception with a fixed default message about a missing pack-id argument, or a
 * caller-supplied message instead.
 */
package co.syvizo.modules.home.exceptions;

public class MyPacksArgumentException extends Exception {

    public MyPacksArgumentException() {
        super("MyPacksDescriptionFragment was called with an empty argument EXTRA_PACK_ID !" +
                " the member myPacksPack is null ! The fragment will not be created as expected !");
    }

    public MyPacksArgumentException(String cause) {
        super(cause);
    }
}

/*
 * Checked exception whose no-argument form leaves the message null, while the int form puts the
 * item id in the message.
 */
package co.syvizo.alg.exceptions;

public class NoOptionsForItemException extends Exception {

    public NoOptionsForItemException() {
        super();
    }

    public NoOptionsForItemException(int itemId){
        super("No options for item " + itemId + " found on the device database!");
    }

}

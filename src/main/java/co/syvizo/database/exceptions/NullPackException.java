/*
 * Checked exception whose message is "PackId: 7" for id 7, or the given string unchanged.
 */
package co.syvizo.database.exceptions;

public class NullPackException extends Exception {


    public NullPackException(int packId) {
        super("PackId: " + packId);
    }

    public NullPackException(String mathPack) {
        super(mathPack);
    }
}

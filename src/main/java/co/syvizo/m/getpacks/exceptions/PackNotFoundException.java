/*
 * Checked exception whose message is "Pack: " followed by the pack name.
 */
package co.syvizo.m.getpacks.exceptions;

public class PackNotFoundException extends Exception {

    public PackNotFoundException(String packName) {
        super("Pack: " + packName);
    }
}

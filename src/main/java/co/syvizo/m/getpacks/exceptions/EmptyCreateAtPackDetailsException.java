/*
 * Checked exception whose message is just the pack string it receives.
 */
package co.syvizo.m.getpacks.exceptions;

public class EmptyCreateAtPackDetailsException extends Exception {

    public EmptyCreateAtPackDetailsException(String pack) {
        super(pack);
    }
}

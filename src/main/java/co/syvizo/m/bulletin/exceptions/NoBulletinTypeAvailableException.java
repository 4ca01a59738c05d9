/*
 * Checked exception, with no message, signalling that no bulletin type could be provided.
 */
package co.syvizo.m.bulletin.exceptions;

public class NoBulletinTypeAvailableException extends Exception {


    public NoBulletinTypeAvailableException() {
        super();
    }
}
